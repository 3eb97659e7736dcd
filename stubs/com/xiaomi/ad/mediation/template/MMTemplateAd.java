// Stand-in for the ad SDK's template ad (the SDK is not served by any registry): a plain ad view
// with a close button in the template container; a container that is not shown fails to render.
package com.xiaomi.ad.mediation.template;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

public class MMTemplateAd {

    private final String tagId;
    private final ViewGroup container;
    private LinearLayout panel;

    MMTemplateAd(String tagId, ViewGroup container) {
        this.tagId = tagId;
        this.container = container;
    }

    public void showAd(final TemplateAdInteractionListener listener) {
        if (container == null || !container.isShown()) {
            listener.onAdRenderFailed();
            return;
        }
        panel = StandIn.panel(container.getContext(), "Template ad " + tagId, listener::onAdClicked);
        StandIn.button(panel, "Close", () -> {
            destroy();
            listener.onAdDismissed();
        });
        container.addView(panel);
        listener.onAdLoaded();
        listener.onAdShow();
    }

    public void destroy() {
        if (panel != null) {
            container.removeView(panel);
        }
    }

    public interface TemplateAdInteractionListener {
        void onAdLoaded();

        void onAdRenderFailed();

        void onError(MMAdError error);

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();
    }
}
