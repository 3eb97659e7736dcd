/*
 * Shows a portrait splash ad and then moves to AppDummyActivity. The ad skip and dismiss callbacks
 * work with onPause and onResume through the canJump flag, so the move happens only while this
 * screen is in the foreground. A load error moves on at once, and Back is ignored so the ad cannot
 * be skipped that way.
 */
package demo.ui.splashad;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Toast;

import com.cszs.lgxsj.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import demo.ui.BaseActivity;

public class SplashActivity extends BaseActivity {

    private MMAdSplash mAdSplash;
    /**
     * False while paused. An ad ending while paused sets it to true, and the next onResume then
     * moves on.
     */
    private boolean canJump = false;
    //开屏广告 tagId
    private static String AD_TAG_ID = "YOUR_SPLASH_AD_TAG_ID";
    private int timeout = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The timeout comes from the launching intent in milliseconds; it is 1000 when no extra is
        // given.
        timeout = getIntent().getIntExtra("timeout", 1000);
        mAdSplash = new MMAdSplash(this, AD_TAG_ID);
        mAdSplash.onCreate();
        requestAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        canJump = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The first resume only arms the flag. A later resume moves on if canJump was set while
        // paused, for example when the ad ended while a clicked page covered this screen.
        if (canJump) {
            goDummyHomePage();
        }
        canJump = true;
    }

    private void requestAd() {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        //Length of side in pixels
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.splashAdTimeOut = timeout;
        adConfig.setSplashActivity(this);
        adConfig.setSplashContainer(findViewById(R.id.splash_container));
        // The slogan view's background must be a ColorDrawable, or this cast throws.
        adConfig.sloganColor = ((ColorDrawable) findViewById(R.id.slogan_view_group).getBackground()).getColor();
        mAdSplash.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdShow() {
                //Ad shown
                Toast.makeText(SplashActivity.this, R.string.ad_loaded, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdClicked() {
                //广告被点击
                Toast.makeText(SplashActivity.this, R.string.ad_click, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdSkip() {
                //广告被手动选择跳过
                if (canJump) {
                    // The ad ended while this screen was in the foreground; otherwise the flag is
                    // left for onResume to act on.
                    goDummyHomePage();
                } else {
                    canJump = true;
                }
            }

            @Override
            public void onAdDismissed() {
                //广告结束（无跳过点击出现）
                if (canJump) {
                    goDummyHomePage();
                } else {
                    canJump = true;
                }
            }

            @Override
            public void onError(MMAdError error) {
                //广告接口请求错误(暂为跳过动作)
                Toast.makeText(SplashActivity.this, getString(R.string.ad_load_error, error.errorMessage), Toast.LENGTH_SHORT).show();
                // An error moves on right away, whatever canJump holds.
                goDummyHomePage();
            }
        });
    }

    private void goDummyHomePage() {
        startActivity(new Intent(SplashActivity.this, AppDummyActivity.class));
        // finish removes the splash screen from the back stack, so Back from the next screen does
        // not return to it.
        finish();
    }

    @Override
    public void onBackPressed() {
        // 在开屏页面的过程中，不要响应返回事件，避免跳过开屏
    }
}
