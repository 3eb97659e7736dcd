/*
 * Drives the splash flow: the launcher fields on MainActivity that start a portrait or landscape
 * splash with a typed timeout, the splash screens that show the ad, ignore back and go on to
 * AppDummyActivity when the ad is skipped, ends or fails to load, and the page reached after it.
 * Time is moved by Ui.idle, so a load answers after StandIn.LOAD_DELAY_MS and a shown ad ends
 * after MMAdSplash.SHOW_MS more. Toasts are compared with the app's own string resources.
 */
package demo.ui.splashad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cszs.lgxsj.mi.R;
import com.xiaomi.ad.mediation.StandIn;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import demo.MainActivity;
import demo.Ui;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Builds the activity but does not start it; callers choose setup() for the full start or
     * create().start() to stop short of resume, and the timeout goes in as an int extra under
     * "timeout".
     */
    private static <T extends Activity> ActivityController<T> splash(Class<T> type, int timeout) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("timeout", timeout);
        return Robolectric.buildActivity(type, intent);
    }

    private static void assertWentOnToDummyPage(Activity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppDummyActivity.class.getName(), next.getComponent().getClassName());
        // Going on must both start the next page and finish the splash.
        assertTrue(splash.isFinishing());
    }

    private static String toast(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void splashLauncherRefusesAnEmptyTimeoutAndOpensEitherSplashWithTheTypedOne() {
        MainActivity main = Ui.mainActivity();
        EditText timeout = main.findViewById(R.id.view_splash_timeout);

        timeout.setText("");
        main.findViewById(R.id.view_splash_ad_ver).performClick();
        assertEquals(toast(R.string.splash_ad_time_out_notemty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // 3000000000 is above the int limit of 2147483647, so a typed number that does not fit an
        // int also starts nothing.
        timeout.setText("3000000000");
        main.findViewById(R.id.view_splash_ad_hor).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());

        timeout.setText("2000");
        main.findViewById(R.id.view_splash_ad_ver).performClick();
        Intent portrait = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), portrait.getComponent().getClassName());
        // The typed text reaches the splash as an int extra; 0 is only the default used when the
        // extra is missing.
        assertEquals(2000, portrait.getIntExtra("timeout", 0));
        main.findViewById(R.id.view_splash_ad_hor).performClick();
        Intent landscape = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashHorActivity.class.getName(), landscape.getComponent().getClassName());
        assertEquals(2000, landscape.getIntExtra("timeout", 0));
    }

    @Test
    public void portraitSplashShowsTheAdIgnoresBackAndGoesOnWhenSkipped() {
        SplashActivity splash = splash(SplashActivity.class, 2000).setup().get();
        Ui.idle(StandIn.LOAD_DELAY_MS);
        ViewGroup container = splash.findViewById(R.id.splash_container);
        // After one load delay the ad view is the single child of splash_container.
        assertEquals(1, container.getChildCount());
        assertEquals(toast(R.string.ad_loaded), ShadowToast.getTextOfLatestToast());

        Ui.click(container, "Splash ad");
        assertEquals(toast(R.string.ad_click), ShadowToast.getTextOfLatestToast());
        // Back is ignored while the ad shows: the splash neither finishes nor starts anything.
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        Ui.click(container, "Skip");
        assertWentOnToDummyPage(splash);
    }

    @Test
    public void portraitSplashGoesOnWhenTheAdEndsOrFailsToLoad() {
        SplashActivity ended = splash(SplashActivity.class, 2000).setup().get();
        // A 2000 ms timeout outlasts the 500 ms load, so the ad loads, shows for SHOW_MS and ends
        // by itself.
        Ui.idle(StandIn.LOAD_DELAY_MS + MMAdSplash.SHOW_MS);
        assertWentOnToDummyPage(ended);

        // A timeout shorter than the SDK takes to answer is a load error.
        SplashActivity failed = splash(SplashActivity.class, 100).setup().get();
        Ui.idle(StandIn.LOAD_DELAY_MS);
        // The %s is dropped and only the text before it is checked, which holds when %s ends the
        // format string.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(toast(R.string.ad_load_error).replace("%s", "")));
        assertWentOnToDummyPage(failed);
    }

    @Test
    public void splashWaitsUntilItIsInFrontBeforeGoingOn() {
        // The ad ends while another screen is in front: the splash goes on only once it is back.
        ActivityController<SplashActivity> away = splash(SplashActivity.class, 2000).setup();
        Ui.idle(StandIn.LOAD_DELAY_MS);
        // pause() leaves the screen started but not in front, as when another screen covers it.
        away.pause();
        Ui.idle(MMAdSplash.SHOW_MS);
        assertNull(shadowOf(away.get()).getNextStartedActivity());
        away.resume();
        assertWentOnToDummyPage(away.get());

        // The ad is skipped before the screen first comes to the front.
        ActivityController<SplashActivity> early = splash(SplashActivity.class, 2000).create().start();
        Ui.idle(StandIn.LOAD_DELAY_MS);
        Ui.click(early.get().findViewById(R.id.splash_container), "Skip");
        assertNull(shadowOf(early.get()).getNextStartedActivity());
        // create().start() never resumed it, so this is its first resume, and going on waited for
        // it.
        early.resume();
        assertWentOnToDummyPage(early.get());
    }

    @Test
    public void landscapeSplashHidesTheSloganShowsTheAdAndGoesOnWhenSkipped() {
        SplashHorActivity splash = splash(SplashHorActivity.class, 2000).setup().get();
        // The slogan is already hidden right after setup, before the ad answers.
        assertEquals(View.GONE, splash.findViewById(R.id.slogan_view_group).getVisibility());
        Ui.idle(StandIn.LOAD_DELAY_MS);
        assertEquals(toast(R.string.ad_loaded), ShadowToast.getTextOfLatestToast());

        Ui.click(splash.findViewById(R.id.splash_container), "Skip");
        assertWentOnToDummyPage(splash);
    }

    @Test
    public void pageAfterTheSplashShowsItsToolbarAsTheActionBar() {
        AppDummyActivity dummy = Robolectric.buildActivity(AppDummyActivity.class).setup().get();
        Toolbar toolbar = dummy.findViewById(R.id.view_toolbar);
        dummy.getSupportActionBar().setTitle("after splash");
        // The title set through the support action bar shows on view_toolbar, so that toolbar was
        // installed as the action bar.
        assertEquals("after splash", toolbar.getTitle().toString());
    }
}
