/*
 * Lets the user enter a splash timeout and open either the portrait or the landscape splash
 * screen. The text is read on each tap and passed as an int "timeout" extra, and empty text gets a
 * hint instead of opening a screen.
 */
package demo.ui.splashad;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.cszs.lgxsj.mi.R;

public class SplashFragment extends Fragment {

    private String timeout;
    private EditText timeoutEditText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_splash_ad, container, false);
        timeoutEditText = rootView.findViewById(R.id.view_splash_timeout);
        // This early read is overwritten on every tap by handleIntent, which uses the text at that
        // moment.
        timeout = timeoutEditText.getText().toString();
        rootView.findViewById(R.id.view_splash_ad_ver).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 打开竖屏开屏广告页面
                handleIntent(SplashActivity.class);
            }
        });
        rootView.findViewById(R.id.view_splash_ad_hor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 打开横屏开屏广告页面
                handleIntent(SplashHorActivity.class);
            }
        });
        return rootView;
    }

    /**
     * activityClass is one of the two splash activities, and both read the "timeout" extra.
     */
    private void handleIntent(Class activityClass) {
        Intent intent = new Intent(getContext(), activityClass);
        timeout = timeoutEditText.getText().toString();
        if (timeout.isEmpty()) {
            Toast.makeText(getContext(), getResources().getText(R.string.splash_ad_time_out_notemty), Toast.LENGTH_SHORT).show();
            return;
        }
        // Text that is not a whole number in int range, for example "3000000000", shows the hint
        // and opens nothing.
        try {
            // Integer.valueOf accepts a sign, so "-500" is passed on unchanged.
            intent.putExtra("timeout", Integer.valueOf(timeout));
        } catch (NumberFormatException e) {
            Toast.makeText(getContext(), getResources().getText(R.string.splash_ad_time_out_notemty), Toast.LENGTH_SHORT).show();
            return;
        }
        startActivity(intent);
    }
}
