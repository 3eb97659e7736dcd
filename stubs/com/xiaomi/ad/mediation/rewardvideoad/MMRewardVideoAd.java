// Stand-in for the ad SDK's reward video (the SDK is not served by any registry): a plain dialog
// naming the ad; Close plays it to the end (complete, reward, closed), Skip skips it.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

/**
 * Set the listener before showAd, which calls it without a check; onAdError is never called, no
 * video plays, and onAdShown comes right after the dialog shows.
 */
public class MMRewardVideoAd {

    private final String tagId;
    private RewardVideoAdInteractionListener listener;
    private Dialog dialog;

    MMRewardVideoAd(String tagId) {
        this.tagId = tagId;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        LinearLayout panel = StandIn.panel(activity, "Reward video " + tagId, () -> listener.onAdClicked(this));
        StandIn.button(panel, "Close", () -> {
            dialog.dismiss();
            listener.onAdVideoComplete(this);
            listener.onAdReward(this, new MMAdReward());
            listener.onAdClosed(this);
        });
        StandIn.button(panel, "Skip", () -> {
            dialog.dismiss();
            listener.onAdVideoSkipped(this);
            listener.onAdClosed(this);
        });
        dialog = StandIn.dialog(activity, panel);
        listener.onAdShown(this);
    }

    public void destroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface RewardVideoAdInteractionListener {
        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }
}
