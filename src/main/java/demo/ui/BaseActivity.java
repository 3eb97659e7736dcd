package demo.ui;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * Parent of the app's screens; each screen lays out its own Toolbar and hands it in here.
 */
public class BaseActivity extends AppCompatActivity {

    public void setBaseToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }
}
