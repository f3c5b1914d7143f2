/*
 * Stand-in for DialProgress (com.littlejie.circleprogress), which no registry serves: a dial arc,
 * open at the bottom, filled value/max, with the value in its middle unless hidden.
 */
package com.littlejie.circleprogress;

import android.content.Context;
import android.util.AttributeSet;

public class DialProgress extends CircleProgress {

    public DialProgress(Context context) {
        this(context, null);
    }

    public DialProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        startAngle = 135f;
        fullSweep = 270f;
    }

    public void hideValue(boolean hide) {
        HideValueText(hide);
    }
}
