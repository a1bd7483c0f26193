/*
 * An ImageView, used as the doll view in VoodooDoll, that draws as its parent does and keeps the
 * Canvas from its latest draw pass.
 */
package com.valrilix.voodoodolldivination;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageViewCanvas extends AppCompatImageView {
    /**
     * Null until the first onDraw runs.
     */
    Canvas canvas;

    public ImageViewCanvas(Context context) {
        super(context);
    }

    public ImageViewCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageViewCanvas(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas=canvas;
    }
}
