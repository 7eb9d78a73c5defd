/*
 * Sizes an ImageView so its height keeps the drawable's aspect ratio at whatever width the parent
 * offers, and falls back to normal ImageView measuring when no drawable is set.
 */
package com.brivotix.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ResizableImageView extends ImageView {
    public ResizableImageView(Context context) {
        super(context);
    }

    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        if (d != null) {
            // height follows the drawable's aspect ratio at the given width, rounded up
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // E.g. width 100 with a 3×1 drawable gives 100*1/3 = 33.33, stored as 34.
            int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float) d.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
