// Stand-in for the shrunk support library's view helper that the first commit was built against:
// only the two accessibility members its paged views call.
package android.support.v4.view;

import android.view.View;

public final class q {
    /** The view's important-for-accessibility mode. */
    public static int d(View view) {
        return view.getImportantForAccessibility();
    }

    /** Sets the view's important-for-accessibility mode. */
    public static void a(View view, int mode) {
        view.setImportantForAccessibility(mode);
    }
}
