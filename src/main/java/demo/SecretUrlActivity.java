/*
 * Shows a privacy-policy page in a WebView when the activity is created; tapping the close control
 * hides that page and starts MainActivity.
 */
package demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cszs.lgxsj.mi.R;

public class SecretUrlActivity extends Activity {


   public  ViewGroup urlView_container;

    private WebView webView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because initUrlSecretView looks up its views by ID.
        setContentView(R.layout.url_layout);
        initUrlSecretView();

    }


    public void initUrlSecretView(){
        //初始化隐私政策页
        urlView_container = findViewById(R.id.view_url_container);
        // The WebView is looked up inside the container, so it must be a child of that view in the
        // layout.
        webView = urlView_container.findViewById(R.id.wv);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://res.privacy-host.example/app/web/privacy/v3/privacy.html?app_name=撸个新世界&company=Sample Studio Inc &package_name=com.cszs.lgxsj.mi");
        // A plain WebViewClient keeps link clicks loading inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        urlView_container.findViewById(R.id.view_url_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hides the page before MainActivity is started.
                urlView_container.setVisibility(View.GONE);
                toMainActivity();
            }
        });

    }
    //进入主Activity
    public void toMainActivity(){
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
}
