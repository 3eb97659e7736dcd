/*
 * Shows a landscape splash ad using the same canJump handshake as the portrait screen: skip and
 * dismiss move on only in the foreground, onResume finishes the move after a pause, and errors
 * move on at once. It reuses the portrait layout but hides the slogan area and sets no view size
 * or slogan color on the ad config.
 */
package demo.ui.splashad;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.cszs.lgxsj.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import demo.ui.BaseActivity;

public class SplashHorActivity extends BaseActivity {

    //横屏开屏广告 tagId
    private static String AD_TAG_ID = "YOUR_HORIZONTAL_SPLASH_AD_TAG_ID";
    private MMAdSplash mAdSplash;
    private boolean canJump = false;
    private int timeout = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The intent timeout is in milliseconds and is 1000 when no extra is given.
        timeout = getIntent().getIntExtra("timeout", 1000);
        mAdSplash = new MMAdSplash(this, AD_TAG_ID);
        mAdSplash.onCreate();
        //加载横屏开屏广告时，隐藏slogan页面
        findViewById(R.id.slogan_view_group).setVisibility(View.GONE);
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

        // The first resume only arms canJump; a later one moves on if the ad ended while paused.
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
        // Only the image size and timeout are set; unlike the portrait screen there is no view
        // size or slogan color.
        adConfig.splashAdTimeOut = timeout;
        adConfig.setSplashActivity(this);
        adConfig.setSplashContainer(findViewById(R.id.splash_container));
        mAdSplash.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdShow() {
                //广告展示成功
                Toast.makeText(SplashHorActivity.this, R.string.ad_loaded, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdClicked() {
                //广告被点击
                Toast.makeText(SplashHorActivity.this, R.string.ad_click, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdSkip() {
                //广告被手动选择跳过
                if (canJump) {
                    // The move happens now only in the foreground; otherwise it waits for
                    // onResume.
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
                //广告接口请求错误(暂为跳过动作）
                Toast.makeText(SplashHorActivity.this, getString(R.string.ad_load_error, error.errorMessage), Toast.LENGTH_SHORT).show();
                // A load or show error goes to the home screen without waiting for canJump.
                goDummyHomePage();
            }
        });
    }

    private void goDummyHomePage() {
        startActivity(new Intent(SplashHorActivity.this, AppDummyActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        // 在开屏页面的过程中，不要响应返回事件，避免跳过开屏
    }
}
