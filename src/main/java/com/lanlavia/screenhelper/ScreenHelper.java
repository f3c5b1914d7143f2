/*
 * Turns percentages of the screen, or of a given length, into whole pixels and splits the screen
 * width among items. It also shrinks a TextView's text until a sample string fits, and shows
 * snackbars. Display metrics and orientation are read once in the constructor, so an instance
 * keeps the sizes it was made with even if the screen changes later.
 */
package com.lanlavia.screenhelper;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

/**
 * Sizes in pixels taken from the screen, text fitting and short messages.
 */
public class ScreenHelper {

    // True unless the current configuration is landscape.
    public boolean isPortrait;
    private final DisplayMetrics metrics;

    public ScreenHelper(Context context) {
        metrics = context.getResources().getDisplayMetrics();
        // Any orientation other than landscape, including undefined, counts as portrait.
        isPortrait = context.getResources().getConfiguration().orientation
                != Configuration.ORIENTATION_LANDSCAPE;
    }

    public int getPercentToPxFromWidth(int percent) {
        return getPercentToPxFromSize(percent, metrics.widthPixels);
    }

    public int getPercentToPxFromHeight(int percent) {
        return getPercentToPxFromSize(percent, metrics.heightPixels);
    }

    public int getPercentToPxFromSize(int percent, int size) {
        // Multiplying before dividing keeps small percentages from rounding to zero, and the
        // result truncates. For example, 1080 px at 33% gives 356. size * percent must stay within
        // int range.
        return size * percent / 100;
    }

    /**
     * The width of one item when count items share the screen width.
     */
    public int getItemSizeAsScreenWidth(int count) {
        // Integer division drops the remainder: 1080 / 7 gives 154 and leaves 2 px. A count of 0
        // throws ArithmeticException.
        return metrics.widthPixels / count;
    }

    public int getItemMargin(int count, int percent) {
        // The margin is a percentage of one item's width. For example, 4 items on 1080 px are 270
        // px each, and 10% of that gives a margin of 27.
        return getPercentToPxFromSize(percent, getItemSizeAsScreenWidth(count));
    }

    /**
     * Sets the largest text size, in pixels, at which sample in the view's typeface fits within
     * widthShare of the view's width and heightShare of its height, but never below minSize.
     */
    public void autoResizeSingleTextSize(TextView view, String sample, float widthShare,
                                         float heightShare, float minSize) {
        // Both limits come from the view's laid-out size. Before layout both are 0, so the loop is
        // skipped and minSize is used.
        float maxWidth = view.getWidth() * widthShare;
        float maxHeight = view.getHeight() * heightShare;
        // The view's paint is copied, so trying sizes here never changes the text the view draws.
        Paint paint = new Paint(view.getPaint());
        // The search starts at the tallest size the allowed height permits and steps down from
        // there.
        float size = maxHeight;
        // The size drops by 1 px per pass until both the sample's width and the line height
        // (descent minus ascent) fit. If nothing fits above minSize, the loop stops at or below
        // it.
        while (size > minSize) {
            paint.setTextSize(size);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            if (paint.measureText(sample) <= maxWidth
                    && fontMetrics.descent - fontMetrics.ascent <= maxHeight) {
                break;
            }
            size--;
        }
        // The clamp raises a size that stepped below minSize. The size is given in raw pixels, not
        // scaled units.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size, minSize));
    }

    public void showSnackInfo(View view, String text, boolean longTime) {
        Snackbar.make(view, text, longTime ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT).show();
    }
}
