// Stand-in for the ad SDK's template ad loader (the SDK is not served by any registry).
package com.xiaomi.ad.mediation.template;

import android.content.Context;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

import java.util.Collections;
import java.util.List;

/**
 * Hands back one ad built here from the tag id, tied to config.templateContainer, where the real
 * SDK fetches its ads from its servers.
 */
public class MMAdTemplate extends StandIn {

    public MMAdTemplate(Context context, String tagId) {
        super(tagId);
    }

    public void load(MMAdConfig config, final TemplateAdListener listener) {
        final ViewGroup container = config.templateContainer;
        answerLater(() -> {
            MMAdError error = loadError();
            if (error != null) {
                listener.onTemplateAdLoadError(error);
            } else {
                listener.onTemplateAdLoaded(Collections.singletonList(new MMTemplateAd(tagId, container)));
            }
        });
    }

    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> ads);

        void onTemplateAdLoadError(MMAdError error);
    }
}
