// Stand-in for Android-SpinKit's FadingCircle, which no registry here serves: a ring of dots whose
// opacity fades around the ring. ProgressBar animates it through setLevel, which moves the
// brightest dot.
package com.github.ybq.android.spinkit.style;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class FadingCircle extends Drawable {
    private static final int DOTS = 12;
    private static final int MAX_LEVEL = 10000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FadingCircle() {
        paint.setColor(Color.WHITE);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float size = Math.min(bounds.width(), bounds.height());
        float dot = size / 12f;
        float ring = size / 2f - dot;
        int brightest = getLevel() * DOTS / (MAX_LEVEL + 1);
        for (int i = 0; i < DOTS; i++) {
            int behind = (brightest - i + DOTS) % DOTS;
            paint.setAlpha(255 * (DOTS - behind) / DOTS);
            double angle = 2 * Math.PI * i / DOTS;
            canvas.drawCircle(bounds.exactCenterX() + (float) (ring * Math.sin(angle)),
                    bounds.exactCenterY() - (float) (ring * Math.cos(angle)), dot, paint);
        }
    }

    /**
     * This stub moves only when the level changes, unlike SpinKit, whose drawable animates itself
     * once started.
     */
    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    /**
     * The alpha passed here is ignored in this stub, unlike SpinKit, whose sprites apply it when
     * drawing.
     */
    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
