/*
 * A plain screen with a toolbar that the splash screens open once their ad has ended.
 */
package demo.ui.splashad;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.cszs.lgxsj.mi.R;

import demo.ui.BaseActivity;

public class AppDummyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_dummy);
        Toolbar toolbar = findViewById(R.id.view_toolbar);
        setBaseToolbar(toolbar);
    }
}
