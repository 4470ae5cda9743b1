/*
 * Draws five dots evenly spaced along a grey horizontal line and fills in orange those whose level
 * is at most currentLevel. A level of 0 or less leaves every dot grey, and a level of 5 or more
 * fills them all.
 */
package com.galdarix.rrs.driver.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * The driver's level as five dots on a bar, the dots up to the current level filled.
 */
public class GradeBarView extends View {
    static final int LEVELS = 5;
    private final int currentLevel;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GradeBarView(Context context, int currentLevel) {
        super(context);
        this.currentLevel = currentLevel;
        // A minimum height of 24 dp, which onMeasure uses as the height it asks for.
        setMinimumHeight((int) (24 * context.getResources().getDisplayMetrics().density));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width follows the parent's spec. The height asks for the minimum and is resolved
        // against the spec, so an exact height still wins.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 3f;
        // The first and last dot centres sit one radius in from each edge: a width of 300 and
        // height of 30 give radius 10 and step (300 - 20) / 4 = 70.
        float step = (getWidth() - 2 * radius) / (LEVELS - 1);
        float y = getHeight() / 2f;
        paint.setColor(Color.LTGRAY);
        // The connecting line is half a radius thick; the dots drawn after it cover its ends.
        paint.setStrokeWidth(radius / 2);
        canvas.drawLine(radius, y, getWidth() - radius, y, paint);
        for (int level = 1; level <= LEVELS; level++) {
            paint.setColor(level <= currentLevel ? Color.rgb(255, 140, 0) : Color.LTGRAY);
            canvas.drawCircle(radius + (level - 1) * step, y, radius, paint);
        }
    }
}
