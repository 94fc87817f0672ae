package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Has no behaviour beyond AppCompatTextView; the two constructors allow inflation from XML with or
 * without a style attribute.
 */
public class TimeText extends AppCompatTextView {

    /**
     * One shared instance; its fields are not reachable through the empty interface.
     */
    public static final BufferHolder BUFFERS = new BufferHolder() {
        final Object[] values = new Object[1];
        final StringBuilder builder = new StringBuilder();
    };

    public TimeText(final Context context, final AttributeSet set) {
        super(context, set);
    }

    public TimeText(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
    }

    public interface BufferHolder {
    }

}
