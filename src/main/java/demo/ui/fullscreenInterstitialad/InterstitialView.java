/*
 * Runs the load-show-reload cycle for the image interstitial slot, built like
 * InterstitialVideoView but with the replies handled differently. init() builds the vertical slot
 * and loads it. The shared load listener sets adIsLoad and caches the ad, and showInterstitialAd()
 * either replies 0 and reloads, or attaches an interaction listener and shows the cached ad. A
 * click or a close each reply 1, destroy the ad and call init(). Each display gets its own
 * listener instance, so its answered flag covers one display only.
 */
package demo.ui.fullscreenInterstitialad;

import android.arch.lifecycle.MutableLiveData;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.Log;
import android.webkit.ValueCallback;

import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import demo.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialView {
    private MainActivity mActivity;
    private static String VER_FULLSCREEN_AD_TAG_ID = "YOUR_VER_FULLSCREEN_AD_TAG_ID";
    private static String HRO_FULLSCREEN_AD_TAG_ID = "YOUR_HRO_FULLSCREEN_AD_TAG_ID";
    private static String TAG = "InterstitialView";
    private MMAdFullScreenInterstitial mVerFullScreenInterstitialAd;
    private MMAdFullScreenInterstitial mHroFullScreenInterstitialAd;
    /**
     * Cleared by onAdShown; a repeat show call on the same load then finds null and sends no
     * reply.
     */
    private MutableLiveData<MMFullScreenInterstitialAd> mFullScreenAdData = new MutableLiveData<>();
    /**
     * Survives the clearing of mFullScreenAdData so that onDestroy() can still destroy the shown
     * ad.
     */
    private MMFullScreenInterstitialAd mFullScreenAd = null;
    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();
    /**
     * Set by every show call; the interaction listener replies to whatever callback is stored here
     * when a click or close arrives.
     */
    ValueCallback<JSONObject> callback;

    private Boolean isHor = false;
    /**
     * Set only by a successful load and cleared by init(); it gates the display path in
     * showInterstitialAd().
     */
    private boolean adIsLoad = false;
    public InterstitialView(MainActivity activity){
        mActivity = activity;
        init();
    }

    /**
     * A new slot object is created on each call. Clearing adIsLoad before requestAd means show
     * calls reply 0 until the new load succeeds.
     */
    public void init(){

        mVerFullScreenInterstitialAd = new MMAdFullScreenInterstitial(mActivity.getApplication(),VER_FULLSCREEN_AD_TAG_ID);
        Log.e(TAG,"初始化插屏");

        adIsLoad = false;

        mVerFullScreenInterstitialAd.onCreate();

        requestAd(false,false);
    }

    /**
     * Requests a fixed 1080 by 1920 size. isHro selects the horizontal slot object instead of the
     * vertical one, and both report to the same load listener.
     */
    public void requestAd(Boolean isHor,Boolean isHro){
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.setInsertActivity(mActivity);
        if (isHro) {
            mHroFullScreenInterstitialAd.load(adConfig, mFullScreenInterstitialAdListener);
        } else {
            mVerFullScreenInterstitialAd.load(adConfig, mFullScreenInterstitialAdListener);
        }
    }

    /**
     * The callback is stored before anything else so that both the immediate reply below and later
     * listener replies use it.
     */
    public void showInterstitialAd(ValueCallback<JSONObject> valueCallback){
        callback = valueCallback;
        // Example: a call made right after a click-triggered init() finds adIsLoad false, replies
        // result 0 and starts yet another load.
        if(!adIsLoad){
            JSONObject result = new JSONObject();
            try {
                result.put("result",0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.onReceiveValue(result);
            init();
            return;
        }

        // Null once a display has started, so only the first show call per load reaches showAd.
        if (mFullScreenAdData.getValue() != null) {
            mFullScreenAdData.getValue().setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                // Set by the first click or close, so one display answers once.
                private boolean answered;

                @Override
                public void onAdShown(MMFullScreenInterstitialAd ad) {
                    mFullScreenAdData.setValue(null);
                    MLog.i(TAG,"图片插屏展示成功");
                }

                @Override
                public void onAdClicked(MMFullScreenInterstitialAd ad) {
                    // A click reports result 1, destroys the ad and reloads; a later close of the
                    // same display reports nothing more.
                    MLog.i(TAG,"图片插屏广告被点击");
                    if (answered) {
                        return;
                    }
                    answered = true;
                    isHor = false;
                    JSONObject result = new JSONObject();
                    try {
                        result.put("result",1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Replies, then destroys the ad, then reloads; because answered is now set,
                    // the close that follows skips all three steps.
                    callback.onReceiveValue(result);
                    onDestroy();
                    init();
                }

                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
                    MLog.i(TAG,"图片插屏广告完成");
                }

                @Override
                public void onAdClosed(MMFullScreenInterstitialAd ad) {
                    // isHor is reset before the answered check, so it is cleared even when a click
                    // has already replied.
                    isHor = false;
                    MLog.i(TAG,"图片插屏被关闭");
                    if (answered) {
                        return;
                    }
                    answered = true;
                    JSONObject result = new JSONObject();
                    try {
                        result.put("result",1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onReceiveValue(result);
                    onDestroy();
                    init();
                }

                @Override
                public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
                    MLog.i(TAG,"图片插屏跳过");
                }

                @Override
                public void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String errorMessage) {
                    // A render failure replies 0 without setting answered, so a later click or
                    // close on the same display can still reply 1.
                    MLog.i(TAG,"图片插屏渲染失败");
                    JSONObject result = new JSONObject();
                    try {
                        result.put("result",0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    callback.onReceiveValue(result);
                }
            });
            // Switches orientation only when isHor is set, before the ad is displayed.
            changeScreenOrientation();
            mFullScreenAdData.getValue().showAd(mActivity);

        }
    }



    private MMAdFullScreenInterstitial.FullScreenInterstitialAdListener mFullScreenInterstitialAdListener = new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
        @Override
        public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd fullScreenInterstitialAd) {
            // A null ad is recorded as error -100, and adIsLoad stays false, so show calls keep
            // replying 0.
            if (fullScreenInterstitialAd == null) {
                mAdError.setValue(new MMAdError(-100));
            } else {
                adIsLoad = true;
                mFullScreenAdData.setValue(fullScreenInterstitialAd);
                mFullScreenAd = fullScreenInterstitialAd;
                Log.e(TAG,"全屏插屏加载成功");
            }
        }

        @Override
        public void onFullScreenInterstitialAdLoadError(MMAdError error) {
            // Leaves adIsLoad false, so the next show call replies 0 and calls init() to retry.
            mAdError.setValue(error);
            Log.e(TAG,"全屏插屏加载报错"+error);
        }
    };

    /**
     * Returns at once unless isHor is true; otherwise it requests the orientation opposite to the
     * current configuration.
     */
    private void changeScreenOrientation() {

        if(!isHor){
            return;
        }
        int orientation = mActivity.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Destroys only the most recently loaded ad, and does nothing before the first successful
     * load.
     */
    public void onDestroy(){
        if(mFullScreenAd!=null){
            mFullScreenAd.onDestroy();
        }
    }
}
