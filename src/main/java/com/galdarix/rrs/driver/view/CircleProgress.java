/*
 * Draws a grey full ring, an orange arc over it starting at the top, and the centre text. The
 * setters write volatile fields and call postInvalidate, which queues a redraw on the UI thread,
 * so they may be called from other threads.
 */
package com.galdarix.rrs.driver.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise with the progress (0..100) and shows a text in its centre. The
 * progress may be set from any thread.
 */
public class CircleProgress extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * volatile so that a value written on a worker thread is seen by onDraw on the UI thread.
     */
    private volatile int progress;
    private volatile String centerTxt = "";

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(12);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(40);
        textPaint.setColor(Color.DKGRAY);
    }

    public void setCenterTxt(String text) {
        centerTxt = text;
        postInvalidate();
    }

    public void setProgress(int progress) {
        // Clamped to the ring's range: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = ringPaint.getStrokeWidth();
        // Inset by the stroke width so the stroke, which is centred on the oval's edge, stays
        // inside the view.
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        ringPaint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.rgb(255, 140, 0));
        // -90 degrees starts at twelve o'clock; progress 25 sweeps 90 degrees clockwise.
        canvas.drawArc(oval, -90, 360 * progress / 100f, false, ringPaint);
        // ascent is negative, so shifting by half of ascent plus descent centres the text's glyphs
        // vertically on the view's middle.
        canvas.drawText(centerTxt, getWidth() / 2f, getHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
