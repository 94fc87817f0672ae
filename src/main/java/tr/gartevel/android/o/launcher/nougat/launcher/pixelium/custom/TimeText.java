/*
 * AppCompat text view that adds only the two constructors used when inflating from XML.
 */
package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TimeText extends AppCompatTextView {

    /**
     * One static instance shared by every TimeText, holding a one-slot Object array and a
     * StringBuilder.
     */
    public static final BufferHolder BUFFERS = new BufferHolder() {
        final Object[] values = new Object[1];
        final StringBuilder builder = new StringBuilder();
    };

    public TimeText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeText(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface BufferHolder {
    }

}
