/*
 * Checks each ad-slot wrapper on MainActivity against the loads, shows and replies it makes, with
 * time moved by Ui.idle so that a load answers after StandIn.LOAD_DELAY_MS. Every test gets a
 * fresh activity whose wrappers began loading in onCreate, so a show before the first idle meets
 * no ad. A show's callback gets JSON objects, and answer collects their int "result" codes in
 * order so a test can compare them at its end. Each of the two shadows changes the SDK's feed ad
 * or interstitial only in the test that names it in @Config.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cszs.lgxsj.mi.R;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.StandIn;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import demo.ui.feedad.FeedAdBoxView;

/** Each ad-slot wrapper's job, run through MainActivity's fields as the app's callers reach them. */
@RunWith(RobolectricTestRunner.class)
public class AdWrappersTest {

    /** Feed ads of another pattern, with this many images and no icon. */
    @Implements(MMFeedAd.class)
    public static class IconlessFeedAd {
        /**
         * Static because Robolectric creates the shadow instances itself; each shadowed call reads
         * these afresh, so a value set before an idle applies to the ad that load brings.
         */
        static int pattern;
        static int images;

        @Implementation
        protected int getPatternType() {
            return pattern;
        }

        @Implementation
        protected List<MMAdImage> getImageList() {
            return Collections.nCopies(images, new MMAdImage("file:///image.png"));
        }

        @Implementation
        protected MMAdImage getIcon() {
            return null;
        }
    }

    /** An interstitial that stays on screen when destroyed, as one whose click opened a page. */
    @Implements(MMFullScreenInterstitialAd.class)
    public static class InterstitialLeftOpen {
        /**
         * Doing nothing here keeps the dialog up after an ad click, which otherwise closes it, so
         * a Close press can follow the click.
         */
        @Implementation
        protected void onDestroy() {
        }
    }

    private MainActivity main;
    /** The "result" codes that the wrapper under test answered, in order. */
    private final List<Integer> results = new ArrayList<>();

    @Before
    public void startMainActivity() {
        // A new activity per test; its wrappers start loading during this setup, and the first
        // idle lets those loads answer.
        main = Ui.mainActivity();
    }

    @After
    public void restoreFeedBoxId() {
        // FEED_POS_ID is static and so outlives a test; the feed-box test gives the box a new id,
        // and resetting it keeps the other tests on the YOUR_FEED_POS_ID slot.
        FeedAdBoxView.FEED_POS_ID = "YOUR_FEED_POS_ID";
    }

    private void answer(JSONObject result) {
        try {
            // A reply without an int "result" fails the test at once as an AssertionError.
            results.add(result.getInt("result"));
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    private static JSONObject touchSwitch(boolean on) throws JSONException {
        // The argument of the show methods; touchSwitch picks which close control, and what size,
        // the feed and feed-box ads get.
        return new JSONObject().put("touchSwitch", on);
    }

    private static View latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Asserts the ad's dialog is still up before handing its decor view to Ui.click, which
        // searches it for labelled views.
        assertTrue(dialog.isShowing());
        return dialog.getWindow().getDecorView();
    }

    private static int size(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Close buttons are square, so one side gives the size in layout-param pixels, such as 70
        // or 35.
        assertEquals(params.width, params.height);
        return params.width;
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void feedAdHandsItsFieldsShowsAndLoadsTheNextAfterClickOrClose() throws JSONException {
        Ui.idle(StandIn.LOAD_DELAY_MS);
        final String[] data = new String[1];
        main.feedAdView.getFeedAdData(value -> data[0] = value);
        JSONArray fields = new JSONArray(data[0]);
        String[] names = {"adTitle", "adDesc", "adImgUrl", "adBrand", "adCTAText", "adIconUrl", "adPatternType"};
        // Each value is built from the slot id; adImgUrl carries a newline after the image URL,
        // and adPatternType comes as the string "1".
        String[] values = {"Feed ad YOUR_FEED_POS_ID", "Stand-in ad for slot YOUR_FEED_POS_ID",
                "file:///stand-in-ads/YOUR_FEED_POS_ID/image.png\n", "Stand-in", "Open",
                "file:///stand-in-ads/YOUR_FEED_POS_ID/icon.png", "1"};
        // The newline in adImgUrl must reach the caller as a JSON escape, not as a raw line break.
        assertFalse("control characters are escaped", data[0].contains("\n"));
        assertEquals(names.length, fields.length());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], fields.getJSONObject(i).getString("name"));
            assertEquals(names[i], values[i], fields.getJSONObject(i).getString("value"));
        }

        main.feedAdView.showFeedAdView(touchSwitch(true));
        assertEquals(View.VISIBLE, main.feed_container.getVisibility());
        assertEquals("Feed ad YOUR_FEED_POS_ID", text(main.feed_container, R.id.view_title));
        assertEquals("Open", text(main.feed_container, R.id.view_ad_cta));
        // A CTA click hides the feed container and leads to the next load, which the idle below
        // lets answer.
        main.findViewById(R.id.view_ad_cta).performClick();
        assertEquals(View.GONE, main.feed_container.getVisibility());

        Ui.idle(StandIn.LOAD_DELAY_MS);
        main.feedAdView.showFeedAdView(touchSwitch(true));
        assertEquals(View.VISIBLE, main.feed_container.getVisibility());
        main.findViewById(R.id.view_ad_close).performClick();
        assertEquals(View.GONE, main.feed_container.getVisibility());
        data[0] = null;
        main.feedAdView.getFeedAdData(value -> data[0] = value);
        // The close used up the shown ad and the next load has not answered, so getFeedAdData does
        // not call back at all and data[0] stays null.
        assertNull("nothing is handed on before the next ad loads", data[0]);
        Ui.idle(StandIn.LOAD_DELAY_MS);
        main.feedAdView.getFeedAdData(value -> data[0] = value);
        assertTrue(data[0].startsWith("[{\"name\":\"adTitle\""));
    }

    @Test
    @Config(instrumentedPackages = "com.xiaomi.ad.mediation.feedad", shadows = IconlessFeedAd.class)
    public void feedAdOfFewImagesNoIconOrVideoShows() throws JSONException {
        IconlessFeedAd.pattern = 3;
        IconlessFeedAd.images = 1;
        Ui.idle(StandIn.LOAD_DELAY_MS);
        final String[] data = new String[1];
        main.feedAdView.getFeedAdData(value -> data[0] = value);
        // Index 5 is adIconUrl in the fixed field order; it is empty because getIcon gives null
        // here.
        assertEquals("", new JSONArray(data[0]).getJSONObject(5).getString("value"));
        main.feedAdView.showFeedAdView(touchSwitch(true));
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_icon).getVisibility());
        main.findViewById(R.id.view_ad_close).performClick();

        // The close led to the next load, so the idle below brings an ad of pattern 5; for it the
        // wrapper adds one view to view_ad_video, and the close removes it again.
        IconlessFeedAd.pattern = 5;
        Ui.idle(StandIn.LOAD_DELAY_MS);
        main.feedAdView.showFeedAdView(touchSwitch(true));
        ViewGroup video = main.findViewById(R.id.view_ad_video);
        assertEquals(1, video.getChildCount());
        main.findViewById(R.id.view_ad_close).performClick();
        assertEquals(0, video.getChildCount());
    }

    @Test
    public void feedAdCloseButtonSizeFollowsTouchSwitch() throws JSONException {
        Ui.idle(StandIn.LOAD_DELAY_MS);
        View close = main.findViewById(R.id.view_ad_close);
        // touchSwitch false gives the 70-pixel close button and true the 35-pixel one; the same
        // view is reused across shows.
        main.feedAdView.showFeedAdView(touchSwitch(false));
        assertEquals(70, size(close));
        main.findViewById(R.id.view_ad_close).performClick();
        Ui.idle(StandIn.LOAD_DELAY_MS);
        main.feedAdView.showFeedAdView(touchSwitch(true));
        assertEquals(35, size(close));

        // The feed box sets its close size directly, with the same mapping: true gives 35, false
        // gives 70.
        main.feedAdBoxView.setBtnImgSize(true);
        assertEquals(35, size(main.findViewById(R.id.view_feedBox_close)));
        main.feedAdBoxView.setBtnImgSize(false);
        assertEquals(70, size(main.findViewById(R.id.view_feedBox_close)));
    }

    @Test
    public void feedBoxAnswersZeroBeforeALoadThenShowsAndAnswersOneOnCloseOrClick() throws JSONException {
        FeedAdBoxView box = main.feedAdBoxView;
        // Before any load the box stays hidden and replies 0.
        box.showFeedAdView(touchSwitch(false), this::answer);
        assertEquals(View.GONE, main.feedBox_container.getVisibility());

        // A new box id is taken by the next load; an empty or "null" id keeps it.
        box.setFeedAdId(new JSONObject().put("boxAdId", "box-7"));
        box.setFeedAdId(new JSONObject().put("boxAdId", ""));
        box.setFeedAdId(new JSONObject().put("boxAdId", "null"));
        box.hideFeedBoxAd();
        // After the hide and this idle, the ad shown comes from slot box-7, as its title below
        // proves.
        Ui.idle(StandIn.LOAD_DELAY_MS);

        box.showFeedAdView(touchSwitch(false), this::answer);
        assertTrue(box.getIsShowFeedBox());
        assertEquals(View.VISIBLE, main.feedBox_container.getVisibility());
        assertEquals("Feed ad box-7", text(main.feedBox_container, R.id.view_feedBox_title));
        // touchSwitch false shows closeBtn and hides the Btn row; true does the reverse, as
        // checked further down.
        assertEquals(View.GONE, main.findViewById(R.id.view_feedBox_Btn).getVisibility());
        main.findViewById(R.id.view_feedBox_closeBtn).performClick();
        assertFalse(box.getIsShowFeedBox());
        assertEquals(View.GONE, main.feedBox_container.getVisibility());

        Ui.idle(StandIn.LOAD_DELAY_MS);
        box.showFeedAdView(touchSwitch(true), this::answer);
        assertEquals(View.GONE, main.findViewById(R.id.view_feedBox_closeBtn).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_feedBox_Btn).getVisibility());
        main.findViewById(R.id.view_feedBox_BtnText).performClick();
        assertEquals(View.GONE, main.feedBox_container.getVisibility());

        Ui.idle(StandIn.LOAD_DELAY_MS);
        box.showFeedAdView(touchSwitch(true), this::answer);
        // hideFeedBoxAd closes the shown box without replying, so the list holds three codes: 0
        // from the show before the load, then 1 from closeBtn and 1 from the BtnText click.
        box.hideFeedBoxAd();
        assertFalse(box.getIsShowFeedBox());
        assertEquals(View.GONE, main.feedBox_container.getVisibility());
        assertEquals(Arrays.asList(0, 1, 1), results);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void feedBoxTopMarginIsThreeHundredDpAboveTheBottomForZeroElseTheGivenHeight() {
        // At w360dp-h640dp and xxhdpi (3 pixels per dp) the screen is 640 × 3 = 1920 pixels tall
        // and 300 dp is 900 pixels, so position 0 puts the box's top at 1920 − 900 = 1020.
        main.feedAdBoxView.setFeedBoxPos(0);
        assertEquals(1920 - 900, ((ViewGroup.MarginLayoutParams) main.feedBox_container.getLayoutParams()).topMargin);
        // Any non-zero position becomes the top margin unchanged, here 250.
        main.feedAdBoxView.setFeedBoxPos(250);
        assertEquals(250, ((ViewGroup.MarginLayoutParams) main.feedBox_container.getLayoutParams()).topMargin);
    }

    @Test
    public void imageInterstitialAnswersZeroBeforeALoadAndOneOnCloseOrClick() {
        main.interstitialView.showInterstitialAd(this::answer);
        Ui.idle(StandIn.LOAD_DELAY_MS);
        main.interstitialView.showInterstitialAd(this::answer);
        // Ui.click needs exactly one view showing the text, so the dialog holds a single Close
        // button.
        Ui.click(latestDialog(), "Close");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Ui.idle(StandIn.LOAD_DELAY_MS);
        main.interstitialView.showInterstitialAd(this::answer);
        Ui.click(latestDialog(), "Interstitial ad");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList(0, 1, 1), results);
    }

    @Test
    @Config(instrumentedPackages = "com.xiaomi.ad.mediation.fullscreeninterstitial", shadows = InterstitialLeftOpen.class)
    public void imageInterstitialAnswersOnceWhenClosedAfterAClick() {
        Ui.idle(StandIn.LOAD_DELAY_MS);
        main.interstitialView.showInterstitialAd(this::answer);
        Ui.click(latestDialog(), "Interstitial ad");
        Ui.click(latestDialog(), "Close");
        // The click left the dialog open and Close then shut it, yet the two give only one reply
        // of 1.
        assertEquals(Collections.singletonList(1), results);
    }

    @Test
    public void videoInterstitialAnswersZeroBeforeALoadAndOneOnClose() {
        main.interstitialVideoView.showFullScreenVideoAd(this::answer);
        Ui.idle(StandIn.LOAD_DELAY_MS);
        main.interstitialVideoView.showFullScreenVideoAd(this::answer);
        // Unlike the image interstitial, a click here leaves the dialog showing and gives no
        // reply; only Close replies 1.
        Ui.click(latestDialog(), "Interstitial ad");
        Ui.click(latestDialog(), "Close");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Ui.idle(StandIn.LOAD_DELAY_MS);
        main.interstitialVideoView.showFullScreenVideoAd(this::answer);
        // The fresh ad is showing and has not replied, so results still holds just two codes.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList(0, 1), results);
    }

    @Test
    public void rewardVideoAnswersTwoBeforeALoadRewardThenCloseOrSkipThenClose() {
        main.rewardVideoView.showVideoAd(this::answer);
        Ui.idle(StandIn.LOAD_DELAY_MS);
        main.rewardVideoView.showVideoAd(this::answer);
        Ui.click(latestDialog(), "Close");

        Ui.idle(StandIn.LOAD_DELAY_MS);
        main.rewardVideoView.showVideoAd(this::answer);
        Ui.click(latestDialog(), "Skip");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Trace: 2 from the show before the load, 1 then 0 from Close after a load, 2 then 0 from
        // Skip.
        assertEquals(Arrays.asList(2, 1, 0, 2, 0), results);

        // requestAd(true) loads the horizontal slot; Ui.click requires exactly one view titled
        // with that slot's id, so this proves the shown ad came from it.
        main.rewardVideoView.requestAd(true);
        Ui.idle(StandIn.LOAD_DELAY_MS);
        main.rewardVideoView.showVideoAd(this::answer);
        Ui.click(latestDialog(), "Reward video YOUR_HORIZONTAL_REWARD_VIDEO_AD_TAG_ID");
    }

    @Test
    public void templateAdLoadsFirstThenRendersAndLoadsTheNextAfterClickDismissOrRenderFailure() {
        ViewGroup container = main.templateAd_container;
        main.templateAdView.showAd();
        assertEquals(0, container.getChildCount());
        Ui.idle(StandIn.LOAD_DELAY_MS);
        main.templateAdView.showAd();
        assertEquals(1, container.getChildCount());
        Ui.click(container, "Template ad");
        assertEquals(0, container.getChildCount());

        Ui.idle(StandIn.LOAD_DELAY_MS);
        main.templateAdView.showAd();
        Ui.click(container, "Close");
        assertEquals(0, container.getChildCount());

        // A container that is not shown cannot be rendered into: the ad is dropped and reloaded.
        Ui.idle(StandIn.LOAD_DELAY_MS);
        container.setVisibility(View.GONE);
        main.templateAdView.showAd();
        container.setVisibility(View.VISIBLE);
        // Right after the failed render there is no ad yet, so even a shown container stays empty
        // until the reload answers.
        main.templateAdView.showAd();
        assertEquals(0, container.getChildCount());
        Ui.idle(StandIn.LOAD_DELAY_MS);
        main.templateAdView.showAd();
        assertEquals(1, container.getChildCount());
    }
}
