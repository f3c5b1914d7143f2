/*
 * Stand-in for CircleProgress (com.littlejie.circleprogress), which no registry serves: a ring
 * filled value/max of the way round, with the value in its middle unless hidden.
 */
package com.littlejie.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgress extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    // The arc starts at startAngle and a full value sweeps fullSweep degrees, clockwise.
    protected float startAngle = -90f;
    protected float fullSweep = 360f;
    private float value = 0f;
    private float maxValue = 100f;
    private boolean hideValue = false;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void HideValueText(boolean hide) {
        hideValue = hide;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        float share = maxValue > 0 ? Math.max(0f, Math.min(1f, value / maxValue)) : 0f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.DKGRAY);
        canvas.drawArc(bounds, startAngle, fullSweep, false, paint);
        paint.setColor(0xffffb022);
        canvas.drawArc(bounds, startAngle, fullSweep * share, false, paint);
        if (!hideValue) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            paint.setTextSize(bounds.height() / 4f);
            canvas.drawText(String.valueOf((int) value), bounds.centerX(),
                    bounds.centerY() - (paint.ascent() + paint.descent()) / 2f, paint);
        }
    }
}
