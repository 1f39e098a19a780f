// Stands in for Android-SpinKit's DoubleBounce (com.github.ybq:Android-SpinKit): two pulsing circles.
package com.github.ybq.android.spinkit.style;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * Two overlapping circles in the set colour, each growing from nothing to the full bounds and
 * back, half a cycle apart.
 */
public class DoubleBounce extends Drawable implements Animatable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private int alpha = 255;

    public DoubleBounce() {
        paint.setColor(Color.WHITE);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> invalidateSelf());
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float radius = Math.min(b.width(), b.height()) / 2f;
        // The animated value stays null until the animator first runs.
        Object value = animator.getAnimatedValue();
        float phase = value == null ? 0f : (Float) value;
        // Each circle is drawn at 60% opacity, so the overlap shows darker.
        paint.setAlpha(alpha * 3 / 5);
        for (int i = 0; i < 2; i++) {
            float scale = (float) (1 - Math.cos(2 * Math.PI * (phase + i * 0.5f))) / 2;
            canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius * scale, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        animator.end();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }
}
