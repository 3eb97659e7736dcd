// Stand-in for the ad SDK's feed (self-rendered) ad loader (the SDK is not served by any registry).
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes config.adCount feed ads here from the tag id, where the real SDK fetches its ads from its
 * servers.
 */
public class MMAdFeed extends StandIn {

    public MMAdFeed(Context context, String tagId) {
        super(tagId);
    }

    public void load(MMAdConfig config, final FeedAdListener listener) {
        final int count = config.adCount;
        answerLater(() -> {
            MMAdError error = loadError();
            if (error != null) {
                listener.onFeedAdLoadError(error);
                return;
            }
            List<MMFeedAd> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(new MMFeedAd(tagId));
            }
            listener.onFeedAdLoaded(ads);
        });
    }

    public interface FeedAdListener {
        void onFeedAdLoadError(MMAdError error);

        void onFeedAdLoaded(List<MMFeedAd> ads);
    }
}
