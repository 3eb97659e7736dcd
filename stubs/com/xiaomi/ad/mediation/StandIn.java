// Stand-in for the ad SDK (not served by any registry; an ad service is not rebuilt here).
// What the stand-in's loaders share: they answer on the main thread after LOAD_DELAY_MS, never
// inside load(), with a load error for an empty tag id; and the plain views that show an ad.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class StandIn {

    /** How long every load takes before it answers. */
    public static final long LOAD_DELAY_MS = 500;

    protected final String tagId;
    protected final Handler handler = new Handler(Looper.getMainLooper());

    protected StandIn(String tagId) {
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    /** Runs answer on the main thread after the load delay. */
    protected void answerLater(Runnable answer) {
        handler.postDelayed(answer, LOAD_DELAY_MS);
    }

    /** The load error for this slot, or null when an ad can be served. */
    protected MMAdError loadError() {
        return tagId == null || tagId.isEmpty() ? new MMAdError(-1, "empty tag id") : null;
    }

    /** A plain ad: its text on a solid background, a click on which is an ad click. */
    public static LinearLayout panel(Context context, String text, final Runnable onAdClick) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        TextView ad = new TextView(context);
        ad.setText(text);
        ad.setTextColor(Color.BLACK);
        ad.setBackgroundColor(Color.rgb(0xFF, 0xE0, 0x82));
        ad.setPadding(32, 48, 32, 48);
        ad.setOnClickListener(v -> onAdClick.run());
        panel.addView(ad);
        return panel;
    }

    /** Adds a button with the given word under the panel's ad. */
    public static Button button(LinearLayout panel, String word, final Runnable action) {
        Button button = new Button(panel.getContext());
        button.setText(word);
        button.setOnClickListener(v -> action.run());
        panel.addView(button);
        return button;
    }

    /** Shows the panel in a plain dialog on the activity; only its buttons close it. */
    public static Dialog dialog(Activity activity, View panel) {
        Dialog dialog = new Dialog(activity);
        dialog.setCancelable(false);
        dialog.setContentView(panel);
        dialog.show();
        return dialog;
    }
}
