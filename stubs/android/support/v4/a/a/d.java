// Stand-in for the shrunk support library's rounded-drawable factory that the first commit was
// built against: makes a rounded bitmap drawable for a bitmap.
package android.support.v4.a.a;

import android.content.res.Resources;
import android.graphics.Bitmap;

public final class d {
    public static b a(Resources res, Bitmap bitmap) {
        return new b(res, bitmap);
    }
}
