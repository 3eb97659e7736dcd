// Stand-in for the ad SDK's full-screen interstitial ad (the SDK is not served by any registry):
// a plain dialog naming the ad, with a close button.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.app.Dialog;
import android.widget.LinearLayout;

import com.xiaomi.ad.mediation.StandIn;

/**
 * Set the listener before showAd, which calls it without a check; onAdVideoComplete,
 * onAdVideoSkipped and onAdRenderFail are never called, as no video plays.
 */
public class MMFullScreenInterstitialAd {

    private final String tagId;
    private FullScreenInterstitialAdInteractionListener listener;
    private Dialog dialog;

    MMFullScreenInterstitialAd(String tagId) {
        this.tagId = tagId;
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        LinearLayout panel = StandIn.panel(activity, "Interstitial ad " + tagId, () -> listener.onAdClicked(this));
        StandIn.button(panel, "Close", () -> {
            dialog.dismiss();
            listener.onAdClosed(this);
        });
        dialog = StandIn.dialog(activity, panel);
        listener.onAdShown(this);
    }

    public void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String errorMessage);
    }
}
