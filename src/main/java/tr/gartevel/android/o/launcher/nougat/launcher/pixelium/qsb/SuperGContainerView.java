/*
 * A FrameLayout that declares itself a shared-preference change listener and a click listener. It
 * holds two intent action strings, a shared scratch Rect, a mode field that starts at 0 and a
 * window focus observer.
 */
package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.qsb;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowId;
import android.widget.FrameLayout;

public class SuperGContainerView extends FrameLayout implements SharedPreferences.OnSharedPreferenceChangeListener, View.OnClickListener {
    private static String assistAction = "com.google.android.googlequicksearchbox.TEXT_ASSIST";

    private static String voiceAssistAction = "android.intent.action.VOICE_ASSIST";
    private static final Rect scratchRect = new Rect();
    private int mode = 0;
    private final WindowId.FocusObserver focusObserver = new WindowId.FocusObserver() {
        @Override
        public void onFocusGained(WindowId windowId) {

        }

        @Override
        public void onFocusLost(WindowId windowId) {

        }
    };

    public SuperGContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The two-argument constructor passes 0 for defStyleAttr, so no default style attribute from
     * the theme is applied.
     */
    public SuperGContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }
}
