/*
 * Wraps a mediation SDK template ad that draws into the activity's container. Construction calls
 * init, which builds an MMAdTemplate for one ad id and loads it at once. The load callback keeps
 * the first returned ad in mAd and sets adIsLoad. showAd renders that ad, or, if none is loaded,
 * starts a reload and returns. A render failure, click or dismissal destroys the current ad and
 * starts a new load.
 */
package demo.ui.template;

import android.arch.lifecycle.MutableLiveData;
import android.util.Log;
import android.view.ViewGroup;

import com.xiaomi.ad.common.util.MLog;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.template.MMAdTemplate;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import demo.MainActivity;

import java.util.Arrays;
import java.util.List;

/**
 * 广告基础封装
 */
public class TemplateAdView {
    private static String TAG = "TemplateAdView";
    private static String TEMPLATE_AD_1 = "YOUR_TEMPLATE_AD_ID_1";
    private static String TEMPLATE_AD_2 = "YOUR_TEMPLATE_AD_ID_2";
    private static String TEMPLATE_AD_3 = "YOUR_TEMPLATE_AD_ID_3";
    private static String TEMPLATE_AD_4 = "YOUR_TEMPLATE_AD_ID_4";
    private static String TEMPLATE_AD_5 = "YOUR_TEMPLATE_AD_ID_5";
    private static String TEMPLATE_AD_6 = "YOUR_TEMPLATE_AD_ID_6";
    private static String TEMPLATE_AD_7 = "YOUR_TEMPLATE_AD_ID_7";
    private int AD_PADDING_SIZE_BIG = 0;
    private int AD_PADDING_SIZE_MIDDLE = 50;
    private int AD_PADDING_SIZE_SMALL = 100;
    private MainActivity mActivity;
    private ViewGroup mContainer;
    /**
     * initAdTemplate indexes this list, so index 6 picks the seventh id; any index of 7 or more
     * throws IndexOutOfBoundsException.
     */
    private List<String> templateIdList = Arrays.asList(TEMPLATE_AD_1,TEMPLATE_AD_2,TEMPLATE_AD_3,TEMPLATE_AD_4,TEMPLATE_AD_5,TEMPLATE_AD_6,TEMPLATE_AD_7);
    private List<Integer> adSizeList = Arrays.asList(AD_PADDING_SIZE_BIG,AD_PADDING_SIZE_MIDDLE,AD_PADDING_SIZE_SMALL);
    /**
     * Padding applied to all four sides of the container before each load; 0 leaves no inset.
     */
    private int mSize = 0;
    private MutableLiveData<MMTemplateAd> mAd = new MutableLiveData<>();
    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();
    /**
     * True only from a non-empty load result until the next click, dismissal or render failure.
     */
    private boolean adIsLoad = false;
    private MMAdTemplate mAdTemplate;

    public TemplateAdView(MainActivity activity) {
        this.mActivity = activity;
        // Reads the activity's container field directly, so that view must already be assigned
        // when this constructor runs.
        mContainer = activity.templateAd_container;
        init();
    }

    public void init() {
        Log.e(TAG,"初始化模板广告");
        adIsLoad = false;
        // 使用最后一个模板广告位
        initAdTemplate(6);
    }

    public void initAdTemplate(int index) {
        Log.e(TAG,"创建模板广告");
        // Built on the Application context rather than the activity itself.
        mAdTemplate = new MMAdTemplate(mActivity.getApplication(), templateIdList.get(index));
        mAdTemplate.onCreate();
        requestAd();
    }

    public void requestAd() {
            MMAdConfig adConfig = new MMAdConfig();
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            // Padding is set before the container is handed to the config, so the ad renders
            // inside the inset.
            mContainer.setPadding(mSize,mSize,mSize,mSize);
            adConfig.setTemplateContainer(mContainer);
            mAdTemplate.load(adConfig, new MMAdTemplate.TemplateAdListener() {

                @Override
                public void onTemplateAdLoaded(List<MMTemplateAd> ads){
                    // An empty or null list is reported through mAdError with code -100, and
                    // adIsLoad stays false.
                    if (ads != null && !ads.isEmpty()) {
                        // LiveData.setValue must run on the main thread, so this callback has to
                        // arrive there.
                        mAd.setValue(ads.get(0));
                        adIsLoad = true;
                        Log.e(TAG,"模板广告加载成功"+ mAd);
                    } else {
                        mAdError.setValue(new MMAdError(-100));
                        Log.e(TAG,"模板广告为空");
                    }
                }

                @Override
                public void onTemplateAdLoadError(MMAdError error) {
                    Log.e(TAG,"模板广告加载报错"+error);
                    mAdError.setValue(error);
                }
            });
    }

    public void showAd () {
        // When nothing is loaded, this call only starts a reload and shows nothing; the caller
        // must call showAd again later.
        if (!adIsLoad) {
            init();
            return;
        }
        if (mAd.getValue() != null) {
            mAd.getValue().showAd(new MMTemplateAd.TemplateAdInteractionListener() {
                @Override
                public void onAdLoaded() {
                    Log.e(TAG,"模板广告渲染成功");
                }

                @Override
                public void onAdRenderFailed() {
                    Log.e(TAG,"模板广告渲染失败");
                    // mAd still holds the destroyed ad until the next successful load; only this
                    // cleared flag stops showAd from rendering it again.
                    adIsLoad = false;
                    onCleared();
                    init();
                }

                @Override
                public void onError(MMAdError mmAdError) {
                    MLog.e("TemplateAdFragment", "code = " + mmAdError.errorCode + "msg = " + mmAdError.errorMessage);
                    Log.e(TAG,"模板广告加载报错"+mmAdError);
                }

                @Override
                public void onAdShow() {
                    Log.e(TAG,"模板广告展示成功");
                }

                @Override
                public void onAdClicked() {
                    Log.e(TAG,"模板广告被点击");
                    adIsLoad = false;
                    onCleared();
                    init();
                }

                @Override
                public void onAdDismissed() {
                    Log.e(TAG,"模板广告移除");
                    adIsLoad = false;
                    onCleared();
                    init();
                }
            });
        }
    }

    protected void onCleared() {
        // The reference stays in mAd after destroy; it is replaced only by the next non-empty
        // load.
        MMTemplateAd ad = mAd.getValue();
        if (ad != null) {
            ad.destroy();
        }
    }
}
