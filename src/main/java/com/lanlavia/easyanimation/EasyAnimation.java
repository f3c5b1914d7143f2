/*
 * Builds Android view animations that scale a view about its centre or slide it by fractions of
 * its own size. Each public method chooses start and end values and passes them, with the
 * duration, to one of two private builders, which create and time a fresh Animation. The
 * constructor's Context is not kept, so an instance holds no state and any instance gives the same
 * results.
 */
package com.lanlavia.easyanimation;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * Ready-made view animations. Each call returns a new Animation of the given duration in
 * milliseconds, so a listener set on one is not shared.
 */
public class EasyAnimation {

    /**
     * Durations in milliseconds for callers to pass as the duration argument; nothing in this
     * class reads them.
     */
    public static final int DURRATION_FAST = 200;
    public static final int DURRATION_SLOW = 600;

    public EasyAnimation(Context context) {
    }

    /**
     * A press: the view shrinks a little and returns to full size.
     */
    public Animation get_Decrease_Different(int duration) {
        // Each way takes half the duration, so one forward run plus one reversed repeat last about
        // the whole duration. For example, 200 gives 100 ms down to 85% and 100 ms back up;
        // integer division drops the odd millisecond of an odd duration.
        Animation animation = scale(1f, 0.85f, duration / 2);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        return animation;
    }

    // The view grows from nothing to full size.
    public Animation get_Decrease_In(int duration) {
        return scale(0f, 1f, duration);
    }

    // The view shrinks from full size to nothing.
    public Animation get_Decrease_Out(int duration) {
        return scale(1f, 0f, duration);
    }

    /**
     * Starts one full view width to the left of the view's own place and ends at that place.
     */
    public Animation get_Turn_From_Left_In(int duration) {
        return move(-1f, 0f, 0f, 0f, duration);
    }

    /**
     * Leaves the view's place and moves one full width to the right.
     */
    public Animation get_Turn_From_Rid_Out(int duration) {
        return move(0f, 1f, 0f, 0f, duration);
    }

    /**
     * Leaves the view's place and moves down by one full view height.
     */
    public Animation get_Pull_Bot_Out(int duration) {
        return move(0f, 0f, 0f, 1f, duration);
    }

    private Animation scale(float from, float to, int duration) {
        // The same from and to on both axes keep the aspect ratio, and a pivot of 0.5, 0.5
        // relative to the view makes it scale about its centre.
        Animation animation = new ScaleAnimation(from, to, from, to,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(duration);
        return animation;
    }

    // Distances are in multiples of the view's own width and height.
    private Animation move(float fromX, float toX, float fromY, float toY, int duration) {
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(duration);
        return animation;
    }
}
