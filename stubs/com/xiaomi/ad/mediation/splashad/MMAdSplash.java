// Stand-in for the ad SDK's splash ad (the SDK is not served by any registry).
package com.xiaomi.ad.mediation.splashad;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.StandIn;

/**
 * Adds a panel built here from the tag id to config.splashContainer, where the real SDK shows an
 * ad fetched from its servers.
 */
public class MMAdSplash extends StandIn {

    /** How long a shown splash ad stays before it ends by itself. */
    public static final long SHOW_MS = 3000;

    public MMAdSplash(Context context, String tagId) {
        super(tagId);
    }

    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        answerLater(() -> {
            MMAdError error = loadError();
            if (error == null && config.splashAdTimeOut < LOAD_DELAY_MS) {
                error = new MMAdError(-2, "timed out after " + config.splashAdTimeOut + " ms");
            }
            if (error != null) {
                listener.onError(error);
                return;
            }
            final ViewGroup container = config.splashContainer;
            final LinearLayout panel = panel(container.getContext(), "Splash ad " + tagId, listener::onAdClicked);
            final Runnable end = () -> {
                container.removeView(panel);
                listener.onAdDismissed();
            };
            button(panel, "Skip", () -> {
                handler.removeCallbacks(end);
                container.removeView(panel);
                listener.onAdSkip();
            });
            container.addView(panel);
            listener.onAdShow();
            handler.postDelayed(end, SHOW_MS);
        });
    }

    public interface SplashAdInteractionListener {
        void onAdShow();

        void onAdClicked();

        void onAdSkip();

        void onAdDismissed();

        void onError(MMAdError error);
    }
}
