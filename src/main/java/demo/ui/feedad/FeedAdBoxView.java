/*
 * Shows a self-rendered feed ad as a box overlay inside the activity's feedBox_container.
 * Construction runs init, which builds an MMAdFeed for the current FEED_POS_ID, requests one
 * 240x240 ad and hides the container. A successful load stores the ad in mAd and sets
 * isLoadFeedAd. showFeedAdView reports result 0 at once when nothing is loaded; otherwise it
 * reveals the box, picks a button from touchSwitch and binds the ad through renderAd. A close tap
 * or an ad click reports result 1, hides the box, and runs onDestroy then init so the next ad is
 * requested, which is also when an ID from setFeedAdId takes effect.
 */
package demo.ui.feedad;

import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cszs.lgxsj.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import demo.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedAdBoxView {

    private Float touchX;
    private Float touchY;
    //视图
    private View mView;
    //插屏式的广告ID
    public static String FEED_POS_ID = "YOUR_FEED_POS_ID";
    //插屏式广告器
    private MMAdFeed mmAdFeed;
    //是否请求到广告
    private Boolean isLoadFeedAd = false;
    //展示结果回调
    ValueCallback<JSONObject> callback;
    //广告渲染所需的变量
    private ViewGroup mAdContent;
    private ViewGroup mAdViewContainer;
    private TextView mCTAView;
    private View gameView;
    //广告数据
    private MutableLiveData<MMFeedAd> mAd = new MutableLiveData<>();
    //广告错误
    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();
    //广告是否正在展示
    public Boolean isShowFeedBox = false;
    private int showAdTimes = 0;
    /**
     * Incremented in onAdClicked only when both Integer fields below are set and closeBtnOpenAdCnt
     * is at most curCloseFeedBoxAdCnt.
     */
    private int clickCloseBtnTimes = 0;
    private int clickOpenCntTimes = 0;
    private Integer closeBtnOpenAdCnt;
    private Integer curCloseFeedBoxAdCnt;

    private static String TAG = "FeedAdBoxView";
    private MainActivity mActivity;
    private ImageView btnImage;
    /**
     * Loading starts during construction, and the activity's feedBox_container must already exist
     * because init reads it.
     */
    public FeedAdBoxView(MainActivity activity) {
        mActivity = activity;
        init();
    }

    /**
     * Clearing isLoadFeedAd first means a show request that comes before the new load succeeds
     * gets result 0 instead of a stale ad.
     */
    public void init(){
        Log.e(TAG,"初始化插屏样式自渲染广告");
        isLoadFeedAd = false;
        //请求广告
        initAdFeed();
        //隐藏广告参数
        mView = mActivity.feedBox_container;
        mView.setVisibility(View.GONE);
        isShowFeedBox = false;
    }

    public Boolean getIsShowFeedBox(){
        return isShowFeedBox;
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest dp, e.g. 301 px at density 3.0 gives
     * 100.33 + 0.5, truncated to 100.
     */
    public int px2dp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * For example, 300 dp at density 2.75 gives 825.0 + 0.5, truncated to 825 px.
     */
    public int dp2px(Context context, float  dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    /*
     设置广告的上边距，为0时放在距屏幕底部300dp处
     */
    public void setFeedBoxPos(int height){
        // The cast requires the container's layout params to be MarginLayoutParams, otherwise it
        // throws ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
        // With a 2340 px real screen height at density 3.0, the box is 900 px, so topMargin
        // becomes 1440 and the box top sits 300 dp above the bottom edge.
        if(height == 0) {
            int boxH =  dp2px(mActivity.getBaseContext(), 300);
            Point point = new Point();
            // getRealSize includes system bar areas, so the margin is measured against the full
            // physical display height.
            mActivity.getWindowManager().getDefaultDisplay().getRealSize(point);
            int screenHeight = point.y;
            layoutParams.topMargin = screenHeight - boxH ;
            mView.setLayoutParams(layoutParams);
        }else{
            // A nonzero value is applied directly as pixels, with no dp conversion.
            layoutParams.topMargin = height;
            mView.setLayoutParams(layoutParams);
        }
    }


    /*
    设置插屏式广告ID
    */
    public void setFeedAdId(JSONObject object) {
        Log.d(TAG, "setFeedAdId-FeedboxAd " + object.toString());
        try {
            // A missing key throws JSONException, which is caught below and leaves the ID
            // unchanged; a JSON null comes back as the text null and is rejected by the next
            // check.
            String boxAdId = object.getString("boxAdId");
            if (boxAdId == null || boxAdId.isEmpty() || "null".equals(boxAdId)) {
                return;
            }
            if(boxAdId != null || boxAdId.length() != 0){
                // FEED_POS_ID is static, so the new ID is shared by every instance and is used
                // only when initAdFeed next builds an MMAdFeed.
                FEED_POS_ID = boxAdId;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void initAdFeed() {
        //实例化一个插屏式自渲染广告的对象
        mmAdFeed = new MMAdFeed(mActivity.getApplication(), FEED_POS_ID);
        // onCreate is called on the new feed object before requestAd loads from it.
        mmAdFeed.onCreate();
        requestAd();
    }

    public void requestAd() {
        //构建广告请求参数
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 240;
        adConfig.imageHeight = 240;
        // Only one ad is requested, and onFeedAdLoaded keeps just the first element of the list.
        adConfig.adCount = 1;

        mmAdFeed.load(adConfig, new MMAdFeed.FeedAdListener() {
            @Override
            public void onFeedAdLoaded(List<MMFeedAd> list) {
                // 加载成功，保存第一条广告
                if (list == null || list.size() == 0) {
                    // An empty result is stored as error code -100; isLoadFeedAd stays false, so a
                    // later show call reports result 0.
                    mAdError.setValue(new MMAdError(-100));
                    Log.e(TAG, "插屏式自渲染广告数据为空");
                    return;
                }
                mAd.setValue(list.get(0));
                Log.e(TAG, "插屏式自渲染广告加载成功" + mAd);
                onAdLoaded(mAd.getValue());
            }

            @Override
            public void onFeedAdLoadError(MMAdError error) {
                // The error is only recorded and logged; no new request is made here.
                mAdError.setValue(error);
                Log.e(TAG, "插屏式自渲染广告加载报错" + error);
            }
        });
    }

    /**
     * 广告加载成功，准备渲染
     *
     * @param mmFeedAd 广告看板数据
     */
    private void onAdLoaded(MMFeedAd mmFeedAd) {
        // showFeedAdView checks this flag; it is cleared again by onAdShown and by init.
        isLoadFeedAd = true;
    }

    //插屏式自渲染广告
    public void showFeedAdView(JSONObject object,ValueCallback<JSONObject> valueCallback) {
        // The close and click listeners read this field later, so a newer show call replaces the
        // receiver of any earlier pending result.
        callback = valueCallback;
        //判断广告是否加载成功 没有加载成功的广告就直接返回不显示
        if(!isLoadFeedAd)
        {
            // Result 0 tells the caller nothing was shown.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("result", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback.onReceiveValue(jsonObject);
            return;
        }
        //设置内容的可见性
        mView.setVisibility(View.VISIBLE);
        isShowFeedBox = true;
        mAdViewContainer = mView.findViewById(R.id.view_feedBox_container);
        mAdContent = mView.findViewById(R.id.view_feedBox_view);
        mCTAView = mView.findViewById(R.id.view_feedBox_BtnText);
        // All three controls are hidden first, and then at most one of them is shown again
        // according to touchSwitch.
        mView.findViewById(R.id.view_feedBox_close).setVisibility(View.GONE);
        mView.findViewById(R.id.view_feedBox_closeBtn).setVisibility(View.GONE);
        mView.findViewById(R.id.view_feedBox_Btn).setVisibility(View.GONE);
        try {
            // getBoolean throws if the key is missing or not a boolean; the empty catch then
            // leaves every button hidden, and rendering still goes ahead.
            Boolean touchSwitch = object.getBoolean("touchSwitch");
            if(touchSwitch){
                //开关为真 显示点击跳过按钮
                Log.d(TAG, "showBoxFeedAdView 点击跳过按钮开关打开");
                // This branch attaches no click listener of its own.
                mView.findViewById(R.id.view_feedBox_Btn).setVisibility(View.VISIBLE);
            }else{
                Log.d(TAG, "showBoxFeedAdView 点击跳过按钮开关关闭");
                mView.findViewById(R.id.view_feedBox_closeBtn).setVisibility(View.VISIBLE);
                mView.findViewById(R.id.view_feedBox_closeBtn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        JSONObject object= new JSONObject();
                        try {
                            object.put("result", 1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.onReceiveValue(object);
                        Log.d(TAG, "showBoxFeedAdView 真正的关闭");
                        mView.setVisibility(View.GONE);
                        isShowFeedBox = false;
                        // Dropping the feed object and running init requests a fresh ad, so the
                        // next show call has new content.
                        onDestroy();
                        init();
                    }
                });
            }
        } catch (JSONException e) {
        }
        //开始渲染广告
        Log.d(TAG, "插屏式自渲染广告渲染");
        renderAd(mAd.getValue());
    }

    /**
     * The sizes are raw pixels, 35 or 70, with no dp conversion.
     */
    public void setBtnImgSize(Boolean isSmall){
        btnImage = mView.findViewById(R.id.view_feedBox_close);
        Log.d(TAG, "showBoxFeedAdView 设置关闭按钮缩放" + isSmall);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) btnImage.getLayoutParams();
        if(isSmall){
            Log.d(TAG, "showBoxFeedAdView 设置关闭按钮小");
            layoutParams.height = 35;
            layoutParams.width = 35;
        }else{
            Log.d(TAG, "showBoxFeedAdView 设置关闭按钮大");
            layoutParams.height = 70;
            layoutParams.width = 70;
        }

        btnImage.setLayoutParams(layoutParams);
    }
    //隐藏广告
    public void hideFeedBoxAd() {
        // Unlike the close and click paths, hiding sends nothing to the callback before it
        // reloads.
        mView.setVisibility(View.GONE);
        isShowFeedBox = false;
        onDestroy();
        init();
    }


    /**
     * 渲染并注册广告视图
     */
    private void renderAd(MMFeedAd mmFeedAd) {
        // mAdContent is registered as the clickable area and mCTAView as the creative view; taps
        // on them are reported through onAdClicked.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(mAdContent);

        List<View> creativeViews = new ArrayList<>();
        creativeViews.add(mCTAView);
        // A zero-sized FrameLayout.LayoutParams is passed to registerView as its layout argument.
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
        Log.d(TAG, "插屏式自渲染广告渲染222222");
        mAd.getValue().registerView(mActivity, mAdViewContainer, mAdContent, clickableViews, creativeViews, params, new MMFeedAd.FeedAdInteractionListener() {
            @Override
            public void onAdShown(MMFeedAd mmFeedAd) {
                Log.d(TAG, "插屏式自渲染广告展示成功");
                // Clearing the flag once the ad is shown makes a repeat show call before the
                // reload report result 0 instead of re-rendering the same ad.
                isLoadFeedAd = false;
            }

            @Override
            public void onAdClicked(MMFeedAd mmFeedAd) {
                //计算关闭广告的次数
                clickOpenCntTimes++;
                // Both Integer fields are null-checked because unboxing a null in the comparison
                // would throw NullPointerException.
                if(closeBtnOpenAdCnt != null && curCloseFeedBoxAdCnt != null
                        && closeBtnOpenAdCnt <= curCloseFeedBoxAdCnt) {
                    clickCloseBtnTimes++;
                }
                Log.d(TAG, "插屏式自渲染被点击");
                JSONObject object= new JSONObject();
                try {
                    object.put("result", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A click reports the same result 1 as a close tap, so the caller cannot tell the
                // two apart from the callback.
                callback.onReceiveValue(object);
                isShowFeedBox = false;
                mView.setVisibility(View.GONE);
                onDestroy();
                init();
            }

            @Override
            public void onAdError(MMFeedAd mmFeedAd, MMAdError error) {
                // A display error is only logged: the box stays visible and the callback is not
                // invoked.
                Log.d(TAG, "插屏式自渲染展示失败" + error);
            }
        }, null);
        //以下为原生广告属性字段，结合开发者的UI，选择性添加相应字段。
        ((TextView) mView.findViewById(R.id.view_feedBox_title)).setText(mmFeedAd.getTitle());
        ((TextView) mView.findViewById(R.id.view_feedBox_desc)).setText(mmFeedAd.getDescription());
        Log.d(TAG, "插屏式自渲染广告渲染33333333");
        // Whatever call-to-action text the ad carries, the creative view always shows this fixed
        // label.
        mCTAView.setText("点击跳过");
        ImageView image = mView.findViewById(R.id.view_feedBox_image);
        // Patterns 1 and 2 load the first image URL into the image view with Glide, patterns 3 to
        // 5 hide it, and any other value leaves its visibility as it was.
        switch (mmFeedAd.getPatternType()) {
            case 1:
                if (mmFeedAd.getImageList().size() > 0) {
                    Glide.with(mActivity).load(mmFeedAd.getImageList().get(0).getUrl()).into(image);
                    image.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                Glide.with(mActivity).load(mmFeedAd.getImageList().get(0).getUrl()).into(image);
                image.setVisibility(View.VISIBLE);
                break;
            case 3:
            case 4:
            case 5:
                image.setVisibility(View.GONE);
                break;
        }
    }

    //包含广告的销毁
    public void onDestroy() {
        // Only the reference is dropped; init builds a new MMAdFeed afterwards.
        if (mmAdFeed != null) {
            mmAdFeed = null;
        }
    }

}
