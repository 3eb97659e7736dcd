// Stand-in for the ad SDK's reward video loader (the SDK is not served by any registry).
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

/**
 * Builds the reward video here from the tag id, where the real SDK fetches its ad from its
 * servers.
 */
public class MMAdRewardVideo extends StandIn {

    public MMAdRewardVideo(Context context, String tagId) {
        super(tagId);
    }

    public void load(MMAdConfig config, final RewardVideoAdListener listener) {
        answerLater(() -> {
            MMAdError error = loadError();
            if (error != null) {
                listener.onRewardVideoAdLoadError(error);
            } else {
                listener.onRewardVideoAdLoaded(new MMRewardVideoAd(tagId));
            }
        });
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }
}
