/*
 * Sets up the main screen: inflates activity_main, keeps the three ad containers found in it and
 * builds six ad-slot wrappers, each given this activity. All of them are public fields, so callers
 * and the tests reach the slots through the activity. The containers are assigned before any
 * wrapper is built, so a wrapper constructor that reads them through the activity finds them set.
 */
package demo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.cszs.lgxsj.mi.R;

import demo.ui.BaseActivity;
import demo.ui.feedad.FeedAdBoxView;
import demo.ui.feedad.FeedAdView;
import demo.ui.fullscreenInterstitialad.InterstitialVideoView;
import demo.ui.fullscreenInterstitialad.InterstitialView;
import demo.ui.rewardvideoad.RewardVideoView;
import demo.ui.settings.SettingsActivity;
import demo.ui.template.TemplateAdView;

/**
 * Holds the ad containers and the ad-slot wrappers that the app's callers reach through it; the
 * layout shows SplashFragment and a button to the settings.
 */
public class MainActivity extends BaseActivity {

    /**
     * Null until onCreate has run; the feed, feed-box and template wrappers show their ads in
     * feed_container, feedBox_container and templateAd_container.
     */
    public ViewGroup feedBox_container;
    public ViewGroup feed_container;
    public ViewGroup templateAd_container;

    public FeedAdView feedAdView;
    public FeedAdBoxView feedAdBoxView;
    public InterstitialView interstitialView;
    public InterstitialVideoView interstitialVideoView;
    public RewardVideoView rewardVideoView;
    public TemplateAdView templateAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the lookups below, which search this layout and would give null without
        // it.
        setContentView(R.layout.activity_main);
        feedBox_container = findViewById(R.id.feedBox_container);
        feed_container = findViewById(R.id.feed_container);
        templateAd_container = findViewById(R.id.templateAd_container);

        feedAdView = new FeedAdView(this);
        feedAdBoxView = new FeedAdBoxView(this);
        interstitialView = new InterstitialView(this);
        interstitialVideoView = new InterstitialVideoView(this);
        rewardVideoView = new RewardVideoView(this);
        templateAdView = new TemplateAdView(this);
    }

    // Called by the layout's settings button (android:onClick).
    public void openSettings(View view) {
        startActivity(new Intent(this, SettingsActivity.class));
    }
}
