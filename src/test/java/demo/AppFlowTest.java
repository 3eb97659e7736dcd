/*
 * Checks the app's paths between screens with Robolectric: the policy page that hands over to
 * MainActivity when closed, MainActivity's wrappers, splash fragment, first feed load and settings
 * button, and the settings switches that read and write the SDK config. Each test builds its
 * activities fresh and finds where they went through the shadow's next started intent.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.cszs.lgxsj.mi.R;
import com.xiaomi.ad.mediation.StandIn;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import demo.ui.settings.SettingsActivity;
import demo.ui.splashad.SplashFragment;

@RunWith(RobolectricTestRunner.class)
public class AppFlowTest {

    @Test
    public void policyPageLoadsItsUrlAndClosesIntoMainActivity() {
        SecretUrlActivity activity = Robolectric.buildActivity(SecretUrlActivity.class).setup().get();
        WebView wv = activity.findViewById(R.id.wv);
        // Only the end of the loaded URL's path is checked, so the host part may differ.
        assertTrue(shadowOf(wv).getLastLoadedUrl().contains("/privacy/v3/privacy.html"));

        activity.findViewById(R.id.view_url_close).performClick();

        // The close both hides the page's container and starts MainActivity;
        // getNextStartedActivity gives that intent without running it.
        assertEquals(View.GONE, activity.urlView_container.getVisibility());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void mainActivityCreatesEveryWrapperShowsTheSplashLauncherAndOpensSettings() {
        MainActivity main = Ui.mainActivity();
        assertNotNull(main.feedBox_container);
        assertNotNull(main.feed_container);
        assertNotNull(main.templateAd_container);
        assertNotNull(main.interstitialView);
        assertNotNull(main.interstitialVideoView);
        assertNotNull(main.rewardVideoView);
        assertNotNull(main.feedAdBoxView);
        assertNotNull(main.templateAdView);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.view_main_splash) instanceof SplashFragment);

        // The wrappers started loading in onCreate: once the SDK answers, the feed hands its data.
        final String[] data = new String[1];
        // Without this idle the feed has no ad yet, and getFeedAdData does not call back, which
        // would leave data[0] null.
        Ui.idle(StandIn.LOAD_DELAY_MS);
        main.feedAdView.getFeedAdData(value -> data[0] = value);
        assertTrue(data[0], data[0].contains("YOUR_FEED_POS_ID"));

        main.findViewById(R.id.view_main_settings).performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsSwitchesStartFromTheSdkConfigAndSetItAtOnce() {
        // The config is set before the screen is built, so each switch's starting state can be
        // checked against known values, one on and one off.
        MiMoNewSdk.setDebugLog(true);
        MiMoNewSdk.setStaging(false);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View debug = settings.findViewById(R.id.view_settings_msa_debug);
        View staging = settings.findViewById(R.id.view_settings_msa_staging);
        SwitchCompat debugSwitch = debug.findViewById(R.id.view_settings_item_switch);
        SwitchCompat stagingSwitch = staging.findViewById(R.id.view_settings_item_switch);
        assertEquals(settings.getString(R.string.settings_debug),
                ((TextView) debug.findViewById(R.id.view_settings_item_title)).getText().toString());
        assertTrue(debugSwitch.isChecked());
        assertFalse(stagingSwitch.isChecked());

        // One click flips each switch; the asserts below read the config straight after, with no
        // save step and without leaving the screen.
        debugSwitch.performClick();
        stagingSwitch.performClick();

        assertFalse(MiMoNewSdk.getMMIMOAdSdkConfig().isDebug);
        assertTrue(MiMoNewSdk.getMMIMOAdSdkConfig().isStaging);
    }
}
