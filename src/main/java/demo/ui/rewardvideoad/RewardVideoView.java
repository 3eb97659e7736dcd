/*
 * Loads rewarded video ads from the mediation SDK and reports each playback outcome to a caller as
 * a small JSON object with an integer "result". init builds the loaders and starts a load, the
 * shared listener stores the loaded ad in mAd and sets videoIsLoad, and showVideoAd plays whatever
 * mAd holds. After a close, or a show attempt with nothing loaded, the loaders are rebuilt and a
 * new load begins, so each ad is played once. The ValueCallback passed to the latest showVideoAd
 * receives every outcome.
 */
package demo.ui.rewardvideoad;

import android.arch.lifecycle.MutableLiveData;
import android.util.Log;
import android.webkit.ValueCallback;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import demo.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理激励视频
 */

public class RewardVideoView {

    private static String TAG = "RewardVideoView";
    private MainActivity mActivity;
    //激励视频
    private static String AD_TAG_ID = "YOUR_REWARD_VIDEO_AD_TAG_ID";
    //横屏激励视频
    private static String AD_HORIZONTAL_TAG_ID = "YOUR_HORIZONTAL_REWARD_VIDEO_AD_TAG_ID";
    private MMAdRewardVideo mAdRewardVideo;
    //横屏激励视频
    private MMAdRewardVideo mAdHorRewardVideo;
    /**
     * Holds the most recently loaded ad; null until a load succeeds and again once that ad has
     * been shown.
     */
    private MutableLiveData<MMRewardVideoAd> mAd = new MutableLiveData<>();
    /**
     * Receives load failures, including the -100 error set when the SDK reports success with a
     * null ad.
     */
    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();
    /**
     * Set to true on the first successful load; showVideoAd also checks mAd, so a cleared ad still
     * counts as nothing to show.
     */
    private boolean videoIsLoad = false;
    /**
     * Replaced by every showVideoAd call, so later ad events reach only the most recent caller.
     */
    ValueCallback<JSONObject> callback;


    public RewardVideoView(MainActivity activity) {
        mActivity = activity;
        init();
    }

    /**
     * Builds new portrait and landscape loaders on every call and starts the portrait load at
     * once. It is called again after a close or a failed show, so each call replaces both.
     */
    public void init(){
        Log.e(TAG,"初始化激励视频");
        mAdRewardVideo = new MMAdRewardVideo(mActivity.getApplication(), AD_TAG_ID);
        mAdRewardVideo.onCreate();
        mAdHorRewardVideo = new MMAdRewardVideo(mActivity.getApplication(), AD_HORIZONTAL_TAG_ID);
        mAdHorRewardVideo.onCreate();
        requestAd(false);
    }

    /**
     * Both loaders share one config and one listener, so a load from either one ends up in the
     * same mAd; init always requests the portrait one.
     */
    public void requestAd(Boolean horizontal) {
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.setRewardVideoActivity(mActivity);
        if (horizontal) {
            mAdHorRewardVideo.load(adConfig, mRewardVideoAdListener);
        } else {
            mAdRewardVideo.load(adConfig, mRewardVideoAdListener);
        }
    }

    /**
     * Shared by the portrait and landscape loaders; whichever load finishes last decides what mAd
     * holds.
     */
    private MMAdRewardVideo.RewardVideoAdListener mRewardVideoAdListener = new MMAdRewardVideo.RewardVideoAdListener() {
        /**
         * 激励视频加载成功
         */
        @Override
        public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
            if (mmRewardVideoAd != null) {
                mAd.setValue(mmRewardVideoAd);
                Log.e(TAG,"激励视频加载成功" + mmRewardVideoAd);
                videoIsLoad = true;
            } else {
                mAdError.setValue(new MMAdError(-100));
                Log.e(TAG,"激励视频为空");
            }
        }

        /**
         * 激励视频加载错误
         */
        @Override
        public void onRewardVideoAdLoadError(MMAdError adError) {
            mAdError.setValue(adError);
            Log.e(TAG,"激励视频加载失败" + adError);
        }
    };

    /**
     * The result codes are 0 closed, 1 reward granted, 2 no ad or skipped, and 3 playback error.
     * One show can produce several, for example 1 on reward and then 0 on close.
     */
    public void showVideoAd(final ValueCallback<JSONObject> valueCallback){
        callback = valueCallback;
        // With no ad ready, the caller gets result 2 right away and loading starts again, so a
        // later call can succeed.
        if(!videoIsLoad || mAd.getValue() == null){
            JSONObject jsonObject = new JSONObject();
            try{
                jsonObject.put("result",2);
            }catch (JSONException e){
                e.printStackTrace();
            }
            callback.onReceiveValue(jsonObject);
            onCleared();
            //没有广告时重新加载一次
            init();
            return;
        }
        // The listener is attached before showAd so that no event from this playback is missed.
        mAd.getValue().setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            @Override
            public void onAdShown(MMRewardVideoAd ad) {
                // mAd is cleared on show, so a second showVideoAd before the next load returns
                // result 2; onAdClosed destroys the shown ad itself.
                Log.e(TAG,"激励视频展示成功");

                //视频已经展示传值置空
                mAd.setValue(null);
            }

            @Override
            public void onAdClicked(MMRewardVideoAd ad) {
                Log.e(TAG,"激励视频被点击");
            }

            @Override
            public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                //获取到激励视频后，播放视频时发生错误
                Log.e(TAG,"激励视频展示报错" + error);
                JSONObject jsonObject = new JSONObject();
                try{
                    jsonObject.put("result",3);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                callback.onReceiveValue(jsonObject);
            }

            @Override
            public void onAdVideoComplete(MMRewardVideoAd ad) {
                Log.e(TAG,"激励视频展示完成");
            }

            @Override
            public void onAdClosed(MMRewardVideoAd ad) {
                Log.e(TAG,"激励视频被关闭");
                JSONObject jsonObject = new JSONObject();
                try{
                    jsonObject.put("result",0);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                callback.onReceiveValue(jsonObject);
                // onCleared and init follow the destroy, so the next showVideoAd plays a freshly
                // loaded ad.
                ad.destroy();
                onCleared();
                init();
            }

            @Override
            public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
                Log.e(TAG,"激励视频下发奖励");
                JSONObject jsonObject = new JSONObject();
                try{
                    jsonObject.put("result",1);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                callback.onReceiveValue(jsonObject);
            }

            @Override
            public void onAdVideoSkipped(MMRewardVideoAd ad) {
                //被跳过时
                Log.e(TAG,"激励视频点击跳过");
                JSONObject jsonObject = new JSONObject();
                try{
                    jsonObject.put("result",2);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                callback.onReceiveValue(jsonObject);
            }
        });
        mAd.getValue().showAd(mActivity);

    }

    /**
     * Destroys only the ad still held in mAd; once onAdShown has cleared it, nothing is destroyed
     * here.
     */
    protected void onCleared() {
        MMRewardVideoAd mmRewardVideoAd = mAd.getValue();
        if (mmRewardVideoAd != null) {
            mmRewardVideoAd.destroy();
        }
    }
}
