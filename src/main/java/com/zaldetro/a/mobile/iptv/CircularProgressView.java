/*
 * Draws progress as a clockwise arc starting at the top, where 0 is an empty circle and 100 a full
 * one, and can animate toward a new value through the progress property.
 */
package com.zaldetro.a.mobile.iptv;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress from 0 to 100, drawn as an arc.
 */
public class CircularProgressView extends View {

    float progress = 0;
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    RectF rect = new RectF();

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // Eight density-independent pixels, so 16 px on a density-2 screen.
        paint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.rgb(21, 101, 192));
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressWithAnimation(float progress) {
        // ObjectAnimator finds setProgress and getProgress through the name progress; with only an
        // end value given it reads the start value through getProgress, so both must stay public.
        ObjectAnimator.ofFloat(this, "progress", progress).setDuration(100).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the oval by half the stroke so the line is not cut at the view edges; a 16 px
        // stroke gives an 8 px margin.
        float margin = paint.getStrokeWidth() / 2;
        rect.set(margin, margin, getWidth() - margin, getHeight() - margin);
        // Starts at -90 degrees, which is 12 o'clock; progress 25 sweeps 360 * 25 / 100 = 90
        // degrees, ending at 3 o'clock.
        canvas.drawArc(rect, -90, 360 * progress / 100, false, paint);
    }
}
