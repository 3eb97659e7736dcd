/*
 * A settings row made of a title and a switch, inflated from a layout and optionally set up from
 * XML attributes. The setters change both the stored field and the visible view, and the listener
 * is passed straight to the switch.
 */
package demo.ui.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cszs.lgxsj.mi.R;

public class SettingsItemView extends FrameLayout {

    private String title;
    private Boolean isSwitchOn;
    private CompoundButton.OnCheckedChangeListener onCheckedListener;

    private TextView mTitleTxtView;
    private SwitchCompat mSwitch;

    public SettingsItemView(Context context) {
        this(context, null);
    }

    public SettingsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_settings_item, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SettingsItemView);
        // The styleable indexes follow its attribute order: 1 is the title and 0 is the switch
        // state, which is off when the attribute is missing.
        title = ta.getString(1);
        isSwitchOn = ta.getBoolean(0, false);
        // The TypedArray is recycled only after both values are read, because it cannot be used
        // afterwards.
        ta.recycle();

        mTitleTxtView = findViewById(R.id.view_settings_item_title);
        mSwitch = findViewById(R.id.view_settings_item_switch);
        mTitleTxtView.setText(title);
        mSwitch.setChecked(isSwitchOn);
    }

    public void setTitle(String title) {
        this.title = title;
        mTitleTxtView.setText(title);
    }

    /**
     * When a listener is already attached, setChecked calls it if the state changes, so callers
     * set the state before attaching one.
     */
    public void setSwitchOn(Boolean isSwitchOn) {
        this.isSwitchOn = isSwitchOn;
        mSwitch.setChecked(isSwitchOn);
    }

    public void setOnCheckedListener(CompoundButton.OnCheckedChangeListener onCheckedListener) {
        this.onCheckedListener = onCheckedListener;
        mSwitch.setOnCheckedChangeListener(onCheckedListener);
    }
}
