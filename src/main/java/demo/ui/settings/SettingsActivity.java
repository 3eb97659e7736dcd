/*
 * Shows a settings screen with two switches that read their starting state from the ad SDK
 * configuration and write every change straight back through the SDK's debug-log and staging
 * setters.
 */
package demo.ui.settings;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.CompoundButton;

import com.cszs.lgxsj.mi.R;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import demo.ui.BaseActivity;

public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.view_toolbar);
        setBaseToolbar(toolbar);
        //是否打开日志开关
        SettingsItemView debugLogItemView = findViewById(R.id.view_settings_msa_debug);
        // The switch is set before its listener is attached, so showing the current value does not
        // call back into the SDK.
        debugLogItemView.setSwitchOn(MiMoNewSdk.getMMIMOAdSdkConfig().isDebug);
        debugLogItemView.setOnCheckedListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MiMoNewSdk.setDebugLog(isChecked);
            }
        });
        //是否打开内测开关
        SettingsItemView stagingItemView = findViewById(R.id.view_settings_msa_staging);
        // Same order as the debug switch: set the state first, then attach the listener.
        stagingItemView.setSwitchOn(MiMoNewSdk.getMMIMOAdSdkConfig().isStaging);
        stagingItemView.setOnCheckedListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MiMoNewSdk.setStaging(isChecked);
            }
        });
    }
}
