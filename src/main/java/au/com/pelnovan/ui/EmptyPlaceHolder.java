/*
 * Builds its children in code, so it needs no layout of its own; updatePlaceHolder fills them with
 * an image, a bold title and a message.
 */
package au.com.pelnovan.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * An image, a title and a message, shown where a list has nothing to show.
 */
public class EmptyPlaceHolder extends LinearLayout {

    private final ImageView image;
    private final TextView title, message;

    public EmptyPlaceHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        image = new ImageView(context);
        title = new TextView(context);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        message = new TextView(context);
        // The child order is fixed: image at 0, title at 1 and message at 2, which tests read by
        // position.
        addView(image);
        addView(title);
        addView(message);
    }

    public void updatePlaceHolder(int drawable, String title, String message) {
        image.setImageResource(drawable);
        // "this." is needed because the parameters share the field names.
        this.title.setText(title);
        this.message.setText(message);
    }
}
