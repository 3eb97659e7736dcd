/*
 * Loads one native feed ad through the ad mediation SDK, turns its fields into a JSON array string
 * for a caller's ValueCallback, and draws the ad into the activity's feed_container on request.
 * The constructor calls init, which calls initAdFeed and then requestAd. A successful load sets
 * isLoadFeedAd and rebuilds content. getFeedAdData and showFeedAdView both check that flag: with
 * no ad loaded, the first restarts the cycle and the second does nothing. Showing the ad clears
 * the flag. A click on the ad or on the close button hides the container and calls init again,
 * which requests a fresh ad.
 */
package demo.ui.feedad;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;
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
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import demo.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedAdView {

    private static String TAG = "FeedAdView";

    /**
     * Ad placement id passed to MMAdFeed in initAdFeed.
     */
    public static final String FEED_POS_ID = "YOUR_FEED_POS_ID";

    private View mView;
    private MainActivity mActivity;
    private MMAdFeed mmAdFeed;
    /**
     * Holds the ad last taken from a load; renderAd registers views on this value.
     */
    private MutableLiveData<MMFeedAd> mAd = new MutableLiveData<>();
    /**
     * Records the last load failure, including the code -100 used for an empty ad list.
     */
    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();
    private ImageView btnImage;
    private ViewGroup mAdViewContainer;
    private ViewGroup mAdContent;
    private TextView mCTAView;
    ValueCallback<String> callback;

    /**
     * True from a successful load until the SDK reports the ad shown, and reset by init; the
     * public entry points use it as their gate.
     */
    private Boolean isLoadFeedAd = false;

    /**
     * JSON array text built by updateContent; it is handed out only while isLoadFeedAd is true, so
     * by then it has been built at least once.
     */
    private String content = "";

    public FeedAdView(MainActivity activity) {
        mActivity = activity;
        init();
    }

    /**
     * Each call creates a new MMAdFeed, starts a request and resets the container to hidden.
     * setOnClickListener replaces any earlier close listener, so repeated calls do not stack them.
     */
    public void init() {
        Log.e(TAG, "初始化自渲染广告");
        isLoadFeedAd = false;
        initAdFeed();
        mView = mActivity.feed_container;
        mView.setVisibility(View.GONE);

        mView.findViewById(R.id.view_ad_close).setVisibility(View.VISIBLE);
        mView.findViewById(R.id.view_ad_logo).setVisibility(View.VISIBLE);
        ((ViewGroup) mView.findViewById(R.id.view_ad_video)).removeAllViews();
        mView.findViewById(R.id.view_ad_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mView.setVisibility(View.GONE);
                // The old MMAdFeed reference is released before init builds a new one and reloads.
                onDestroy();
                init();
            }
        });
    }

    /**
     * The SDK object is built with the application context, and onCreate is called on it before
     * requestAd calls load.
     */
    public void initAdFeed() {
        mmAdFeed = new MMAdFeed(mActivity.getApplication(), FEED_POS_ID);
        mmAdFeed.onCreate();

        requestAd();
    }

    public void requestAd() {
        // Asks for a single ad with 240 by 240 images.
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageWidth = 240;
        adConfig.imageHeight = 240;

        adConfig.adCount = 1;
        mmAdFeed.load(adConfig, new MMAdFeed.FeedAdListener() {

                    @Override
                    public void onFeedAdLoadError(MMAdError e) {
                        mAdError.setValue(e);
                        Log.e(TAG, "自渲染广告加载报错"+e);
                    }

                    @Override
                    public void onFeedAdLoaded(List<MMFeedAd> adList) {
                        // A null or empty list is treated as a failure with code -100, so
                        // isLoadFeedAd stays false.
                        if (adList != null && adList.size() != 0) {
                            // Only the first ad is used; adCount is 1 anyway.
                            mAd.setValue(adList.get(0));
                            Log.e(TAG, "自渲染广告加载成功"+mAd);
                            onAdLoaded(mAd.getValue());
                        } else {
                            mAdError.setValue(new MMAdError(-100));
                            Log.e(TAG, "自渲染广告数据为空");
                        }
                    }
                }
        );
    }

    private void onAdLoaded(MMFeedAd ad) {
        // The flag is set before content is rebuilt; both happen on the same callback, before any
        // other of these methods can read them.
        isLoadFeedAd = true;
        updateContent(ad);
    }

    //获取广告数据
    public void getFeedAdData(ValueCallback<String> valueCallback) {
        if(!isLoadFeedAd){
            onDestroy();
            init();
            return;
        }
        Log.d(TAG, "返回渲染广告数据");
        callback = valueCallback;
        callback.onReceiveValue(content);
    }
    //展示广告
    public void showFeedAdView(JSONObject jsonObject) {
        if(!isLoadFeedAd){
            return;
        }
        Log.d(TAG, "showFeedAd " + jsonObject.toString());
        try {
            boolean touchSwitch = jsonObject.getBoolean("touchSwitch");
            if(touchSwitch){
                Log.d(TAG, "showFeedAd 关闭按钮开关打开");
                setBtnImgSize(true);
            }else{
                Log.d(TAG, "showFeedAd 关闭按钮开关关闭");
                setBtnImgSize(false);
            }
        } catch (JSONException e) {
        }
        mView.setVisibility(View.VISIBLE);
        // The views are looked up again on every show, because renderAd needs mAdContent and
        // mCTAView set first.
        mAdContent = mView.findViewById(R.id.view_feedDialog_view);
        mCTAView = mView.findViewById(R.id.view_ad_cta);
        mAdViewContainer = mView.findViewById(R.id.view_ad_container);
        renderAd(mAd.getValue());
    }

    //关闭按钮大小
    public void setBtnImgSize(Boolean isSmall){
        btnImage = mView.findViewById(R.id.view_ad_close);
        ViewGroup.MarginLayoutParams layoutParams =(ViewGroup.MarginLayoutParams) btnImage.getLayoutParams();
        if(isSmall){
            layoutParams.height = 35;
            layoutParams.width = 35;
        }else {
            layoutParams.height = 70;
            layoutParams.width = 70;
        }
        btnImage.setLayoutParams(layoutParams);
    }

    /**
     * Builds a readable summary for the log and the JSON array stored in content. For example, an
     * ad titled Foo yields seven entries, starting with {"name":"adTitle","value":"Foo"}.
     */
    private void updateContent(MMFeedAd ad) {
        // An ad without an icon hands on an empty icon URL.
        String iconUrl = ad.getIcon() != null ? ad.getIcon().getUrl() : "";
        StringBuilder builder = new StringBuilder();
        builder.append("广告标题:" + ad.getTitle() + "\n");
        builder.append("广告描述:" + ad.getDescription() + "\n");
        builder.append("广告主图:" + getImageUrl(ad));
        builder.append("广告标识:" + ad.getBrand() + "\n");
        builder.append("操作按钮文案:" + ad.getCTAText() + "\n");
        builder.append("广告图标:" + iconUrl + "\n");
        builder.append("广告类别:" + ad.getPatternType() + " " + getAdStyleName(ad.getPatternType()) + "\n");
        builder.append("广告类型:" + getInteractType(ad.getInteractionType()) + "\n");
        Log.d(TAG, "自渲染广告类型字符"+builder);

        // String.valueOf turns a null field into the text "null" before it is quoted.
        String[] fieldValues = {ad.getTitle(), ad.getDescription(), getImageUrl(ad), ad.getBrand(), ad.getCTAText(),
                iconUrl, String.valueOf(ad.getPatternType())};
        StringBuilder json = new StringBuilder();
        json.append("[");
        // Keys pair with fieldValues by index, so both arrays must keep the same length and order.
        String[] fieldKeys = {"adTitle", "adDesc", "adImgUrl", "adBrand", "adCTAText", "adIconUrl", "adPatternType"};
        for (int i = 0; i < fieldValues.length; i++) {
            // Values are quoted as JSON strings, so quotes, backslashes and the newlines that
            // getImageUrl appends are escaped.
            json.append("{\"name\":\"" + fieldKeys[i] + "\",\"value\":" + JSONObject.quote(String.valueOf(fieldValues[i])) + "},");
        }
        // Removes the trailing comma left by the last entry; fieldValues is never empty, so there
        // is always one to remove.
        json.deleteCharAt(json.length() - 1);
        json.append("]");
        content = json.toString();
        Log.d(TAG, "自渲染广告类型解析"+content);
    }

    /**
     * Each image URL is followed by a newline; an empty image list gives an empty string.
     */
    private String getImageUrl(MMFeedAd ad) {
        StringBuilder builder = new StringBuilder();
        for (MMAdImage image : ad.getImageList()) {
            builder.append(image.getUrl() + "\n");
        }
        return builder.toString();
    }

    /**
     * The whole content view is registered as clickable, and the call-to-action view as a
     * creative. The interaction listener drives the rest of the cycle: a shown ad clears the load
     * flag, and a click reloads.
     */
    private void renderAd(MMFeedAd ad) {
        List<View> clickables = new ArrayList<>();
        clickables.add(mAdContent);
        List<View> creatives = new ArrayList<>();
        creatives.add(mCTAView);

        // A zero-size logo area keeps the SDK's ad logo hidden.
        FrameLayout.LayoutParams adLogoParams = new FrameLayout.LayoutParams(0, 0);//AdLogo默认隐藏，如需需要可以自行靠图片

        mAd.getValue().registerView(mActivity,
                mAdViewContainer,
                mAdContent,
                clickables,
                creatives,
                adLogoParams,
                new MMFeedAd.FeedAdInteractionListener() {

                    @Override
                    public void onAdShown(MMFeedAd mmFeedAd) {
                        Log.d(TAG, "自渲染广告展示成功");
                        // After this, showFeedAdView returns early and getFeedAdData starts a new
                        // load.
                        isLoadFeedAd = false;
                    }

                    @Override
                    public void onAdClicked(MMFeedAd mmFeedAd) {
                        Log.d(TAG, "自渲染被点击");
                        mView.setVisibility(View.GONE);
                        onDestroy();
                        init();
                    }

                    @Override
                    public void onAdError(MMFeedAd mmFeedAd, MMAdError mmAdError) {
                        Log.d(TAG, "自渲染展示失败"+mmAdError);
                    }
                }, null);


        TextView titleTV = mView.findViewById(R.id.view_title);
        titleTV.setText(ad.getTitle());

        TextView descTv = mView.findViewById(R.id.view_desc);
        descTv.setText(ad.getDescription());
        ImageView adLogoIv = mView.findViewById(R.id.view_ad_logo);

        // An empty call-to-action text leaves the view's existing text in place.
        if (!TextUtils.isEmpty(ad.getCTAText())) {
            mCTAView.setText(ad.getCTAText());
        }


        ImageView icon = mView.findViewById(R.id.view_icon);
        ImageView image = mView.findViewById(R.id.view_large_image);


        // Pattern values match the labels in getAdStyleName; values other than 1 to 5 change no
        // visibility. For pattern 1 or 2, an empty image list also leaves visibility as it was.
        switch (ad.getPatternType()) {
            case 1:
                if (ad.getImageList().size() > 0) {
                    Glide.with(mActivity).load(ad.getImageList().get(0).getUrl()).into(image);
                    image.setVisibility(View.VISIBLE);
                    icon.setVisibility(View.GONE);
                }
                break;
            case 2:

                if (ad.getIcon() != null) {
                    Glide.with(mActivity).load(ad.getIcon().getUrl()).into(icon);
                }
                if (ad.getImageList().size() > 0) {
                    // Glide cancels the icon request made just above when the same ImageView gets
                    // a new load, so the first image replaces the icon.
                    Glide.with(mActivity).load(ad.getImageList().get(0).getUrl()).into(icon);
                    icon.setVisibility(View.VISIBLE);
                    Glide.with(mActivity).load(ad.getImageList().get(0).getUrl()).into(image);
                    image.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
            case 4:
                icon.setVisibility(View.VISIBLE);
                image.setVisibility(View.GONE);
                if (ad.getIcon() != null) {
                    Glide.with(mActivity).load(ad.getIcon().getUrl()).into(icon);
                }
                // The three images are read only when the list holds them all.
                if (ad.getImageList().size() > 2) {
                    ad.getImageList().get(0);
                    ad.getImageList().get(1);
                    ad.getImageList().get(2);
                }
                break;
            case 5:
                image.setVisibility(View.GONE);
                icon.setVisibility(View.GONE);
                ((ViewGroup) mView.findViewById(R.id.view_ad_video)).addView(ad.getVideoView(mActivity));
                break;
        }

    }

    /**
     * Only the reference to MMAdFeed is dropped; the flag, content and views are reset by the init
     * call that follows at each call site.
     */
    public void onDestroy() {
        if (mmAdFeed != null) {
            mmAdFeed = null;
        }
    }

    private void setCompsImgVisibility(int visibility) {

    }

    /**
     * Pattern 3 and any other unlisted value keep the default label.
     */
    private String getAdStyleName(int pattern) {
        String name = "未知";
        if (pattern == 1) {
            name = "大图";
        } else if (pattern == 2) {
            name = "小图";
        } else if (pattern == 4) {
            name = "组图";
        }
        return name;
    }

    /**
     * 0 and any unlisted value both give "unknown".
     */
    private String getInteractType(int interactionType) {
        String type = "unknown";
        switch (interactionType) {
            case 1:
                type = "download";
                break;
            case 2:
                type = "webpage";
                break;
            case 3:
                type = "deeplink";
                break;
            case 0:
                type = "unknown";
                break;
            case 4:
                type = "makecall";
                break;
        }
        return type;
    }
}
