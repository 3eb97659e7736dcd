/*
 * Runs one load-show-reload cycle for a full-screen interstitial ad on behalf of MainActivity. The
 * constructor calls init(), which creates the vertical slot, clears adIsLoad and starts a load
 * that reports to the shared load listener. On success that listener sets adIsLoad and stores the
 * ad in both mFullScreenAdData and mFullScreenAd, and showFullScreenVideoAd() checks these before
 * it attaches an interaction listener and shows the ad. The caller's callback is kept in a field
 * so the interaction listener can answer it later. After a close the ad is destroyed and init()
 * starts a fresh load.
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

/**
 * Wraps one vertical full-screen interstitial slot: init() builds it and starts a load, and
 * showFullScreenVideoAd() reports through a JSON callback with "result" 0 (nothing loaded, or the
 * ad failed to render) or 1 (ad closed).
 */
public class InterstitialVideoView {

    private MainActivity mActivity;
    private static String VER_FULLSCREEN_AD_VIDEO_ID = "YOUR_VER_FULLSCREEN_AD_VIDEO_ID";
    private static String HRO_FULLSCREEN_AD_VIDEO_ID = "";
    private static String TAG = "InterstitialVideoView";
    private MMAdFullScreenInterstitial mVerFullScreenInterstitialAd;
    private MMAdFullScreenInterstitial mHroFullScreenInterstitialAd;
    /**
     * Holds the loaded ad until it is displayed; onAdShown sets it to null, so a second show call
     * on the same load finds nothing to show and sends no reply.
     */
    private MutableLiveData<MMFullScreenInterstitialAd> mFullScreenAdData = new MutableLiveData<>();
    /**
     * Kept apart from mFullScreenAdData so that onDestroy() can still reach the ad after onAdShown
     * has cleared the LiveData.
     */
    private MMFullScreenInterstitialAd mFullScreenAd = null;
    /**
     * Receives load failures, including code -100 when the load callback hands back a null ad.
     */
    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();
    /**
     * Holds the callback from the latest show call; the interaction listener replies through this
     * field, so a newer show call changes where pending replies go.
     */
    ValueCallback<JSONObject> callback;

    private Boolean isHor = false;
    /**
     * True only between a successful load and the next init(); it decides whether a show call
     * tries to display anything.
     */
    private boolean adIsLoad = false;
    public InterstitialVideoView(MainActivity activity){
        mActivity = activity;
        init();
    }

    /**
     * Builds a new vertical slot object on every call. adIsLoad is cleared before the load starts,
     * so a show call made in the meantime replies 0 and triggers another init().
     */
    public void init(){
        mVerFullScreenInterstitialAd = new MMAdFullScreenInterstitial(mActivity.getApplication(),VER_FULLSCREEN_AD_VIDEO_ID);
        Log.e(TAG,"初始化插屏");
        adIsLoad = false;
        mVerFullScreenInterstitialAd.onCreate();

        requestAd(false,false);
    }

    /**
     * Sizes are fixed at 1080 wide by 1920 high. isHro picks the horizontal slot object and
     * otherwise the vertical one; either way the result goes to mFullScreenInterstitialAdListener.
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

    public void showFullScreenVideoAd(ValueCallback<JSONObject> valueCallback){
        callback = valueCallback;
        // With nothing loaded, the caller gets result 0 at once and init() starts a new load, so a
        // later call may find an ad ready.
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
        if (mFullScreenAdData.getValue() != null) {

            mFullScreenAdData.getValue().setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
                @Override
                public void onAdShown(MMFullScreenInterstitialAd ad) {
                    // Clears the cached ad once it is on screen so it cannot be shown twice;
                    // mFullScreenAd still holds it for onDestroy().
                    mFullScreenAdData.setValue(null);
                    MLog.i(TAG,"全屏视频插屏展示成功");
                }

                @Override
                public void onAdClicked(MMFullScreenInterstitialAd ad) {
                    MLog.i(TAG,"全屏视频插屏广告被点击");
                }

                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
                    MLog.i(TAG,"全屏视频插屏广告完成");
                }

                @Override
                public void onAdClosed(MMFullScreenInterstitialAd ad) {
                    // Runs before isHor is cleared, so an orientation that was switched before
                    // showing is switched back on close.
                    changeScreenOrientation();
                    isHor = false;
                    MLog.i(TAG,"全屏视频插屏被关闭");
                    JSONObject result = new JSONObject();
                    try {
                        result.put("result",1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Replies first, then destroys the shown ad, then init() creates a new slot
                    // and loads the next ad.
                    callback.onReceiveValue(result);
                    onDestroy();
                    init();
                }

                @Override
                public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
                    MLog.i(TAG,"全屏视频插屏跳过");
                }

                @Override
                public void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String errorMessage) {
                    MLog.i(TAG,"全屏视频插屏渲染失败");
                    JSONObject result = new JSONObject();
                    try {
                        result.put("result",0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // A render failure replies 0 but neither destroys nor reloads, so adIsLoad
                    // stays true.
                    callback.onReceiveValue(result);
                }
            });
            // When isHor is set, switches orientation before showAd so the ad opens in the other
            // orientation.
            changeScreenOrientation();
            mFullScreenAdData.getValue().showAd(mActivity);

        }
    }



    private MMAdFullScreenInterstitial.FullScreenInterstitialAdListener mFullScreenInterstitialAdListener = new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
        @Override
        public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd fullScreenInterstitialAd) {
            // A null ad counts as an error with code -100, and adIsLoad keeps the false value set
            // by init().
            if (fullScreenInterstitialAd == null) {
                mAdError.setValue(new MMAdError(-100));
            } else {
                adIsLoad = true;
                /**
                 * 视频加载成功
                 */
                mFullScreenAdData.setValue(fullScreenInterstitialAd);
                mFullScreenAd = fullScreenInterstitialAd;
                Log.e(TAG,"全屏视频插屏加载成功");
            }
        }

        @Override
        public void onFullScreenInterstitialAdLoadError(MMAdError error) {
            // adIsLoad is left as init() set it (false), so show calls reply 0 and trigger a
            // reload.
            mAdError.setValue(error);
            Log.e(TAG,"全屏视频插屏加载报错"+error);
        }
    };

    /**
     * Does nothing unless isHor is true; otherwise it requests the opposite of the current
     * configuration, portrait from landscape or landscape from portrait, and leaves the request
     * unchanged for any other value.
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
     * Does nothing if no ad has loaded yet; otherwise destroys the most recently loaded ad.
     */
    public void onDestroy(){
        if(mFullScreenAd!=null){
            mFullScreenAd.onDestroy();
        }
    }
}
