/*
 * Stand-in for NumberProgressBar (com.daimajia.numberprogressbar): the served 1.4 has no
 * setProgressText, which the app calls. A horizontal bar filled progress/max of its width, with
 * the last text given and the suffix drawn in it.
 */
package com.daimajia.numberprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class NumberProgressBar extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 100;
    private int progress = 0;
    private String progressText = "";
    private String suffix = "%";

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    /**
     * A max of zero or less is stored here; the library ignores such a value.
     */
    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    /**
     * Any value is stored here and only clamped when drawn; the library ignores a progress below 0
     * or above max.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressText(String text) {
        progressText = text;
        invalidate();
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
        invalidate();
    }

    // The size is in pixels; the bar is half as tall again as its text.
    public void setProgressTextSize(float size) {
        textPaint.setTextSize(size);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.round(textPaint.getTextSize() * 1.5f), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float share = max > 0 ? Math.max(0f, Math.min(1f, (float) progress / max)) : 0f;
        barPaint.setColor(Color.DKGRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), barPaint);
        barPaint.setColor(0xffffb022);
        canvas.drawRect(0, 0, getWidth() * share, getHeight(), barPaint);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        canvas.drawText(progressText + suffix, getWidth() / 2f,
                (getHeight() - metrics.ascent - metrics.descent) / 2f, textPaint);
    }
}
