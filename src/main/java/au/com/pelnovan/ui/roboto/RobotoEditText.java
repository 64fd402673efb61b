/*
 * An EditText with only the layout-inflation constructor; it adds no behaviour and sets no
 * typeface.
 */
package au.com.pelnovan.ui.roboto;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Android's default sans-serif is Roboto, so the platform font is kept.
 */
public class RobotoEditText extends EditText {

    public RobotoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
