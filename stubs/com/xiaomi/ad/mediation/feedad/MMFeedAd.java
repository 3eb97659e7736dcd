// Stand-in for the ad SDK's feed ad (the SDK is not served by any registry): a large-image ad
// (pattern 1) that opens a web page (interaction 2), whose images are file: URLs, never fetched.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;

import java.util.Collections;
import java.util.List;

public class MMFeedAd {

    private final String tagId;

    MMFeedAd(String tagId) {
        this.tagId = tagId;
    }

    public String getTitle() {
        return "Feed ad " + tagId;
    }

    public String getDescription() {
        return "Stand-in ad for slot " + tagId;
    }

    public List<MMAdImage> getImageList() {
        return Collections.singletonList(new MMAdImage("file:///stand-in-ads/" + tagId + "/image.png"));
    }

    public MMAdImage getIcon() {
        return new MMAdImage("file:///stand-in-ads/" + tagId + "/icon.png");
    }

    public String getBrand() {
        return "Stand-in";
    }

    public String getCTAText() {
        return "Open";
    }

    public int getPatternType() {
        return 1;
    }

    public int getInteractionType() {
        return 2;
    }

    /** Clicks on the clickable and creative views are ad clicks; onAdShown follows. */
    public void registerView(Context context, ViewGroup adContainer, ViewGroup adContent, List<View> clickViews,
                             List<View> creativeViews, FrameLayout.LayoutParams adLogoParams,
                             final FeedAdInteractionListener listener, Object videoListener) {
        View.OnClickListener click = v -> listener.onAdClicked(MMFeedAd.this);
        for (View view : clickViews) {
            view.setOnClickListener(click);
        }
        for (View view : creativeViews) {
            view.setOnClickListener(click);
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdShown(MMFeedAd.this));
    }

    public View getVideoView(Context context) {
        return new View(context);
    }

    public interface FeedAdInteractionListener {
        void onAdShown(MMFeedAd ad);

        void onAdClicked(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);
    }
}
