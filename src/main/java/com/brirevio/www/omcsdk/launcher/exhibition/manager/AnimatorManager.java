/*
 * Static helpers that animate a view's scaleX and scaleY together from 1 to a given factor,
 * optionally around a chosen pivot. A null view is only logged.
 */
package com.brirevio.www.omcsdk.launcher.exhibition.manager;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.brirevio.www.omcsdk.launcher.tools.LauncherLog;

public class AnimatorManager {
    /**
     * 外部调用放大布局
     * @param view
     * @param enlargeScale
     */
    public static void dealEnlargeAnimator(View view,float enlargeScale){
        // The duration defaults to 200 ms. For example, a factor of 1.2 grows the view by a fifth
        // over that time.
        dealEnlargeAnimator(view,enlargeScale,200);
    }

    public static void dealZoomAnimator(View view, int pivotX, int pivotY, float enlargeScale){
        if(view != null){
            // The pivot is set on the view itself and remains after the animation, so later
            // scaling of this view also uses it.
            view.setPivotX(pivotX);
            view.setPivotY(pivotY);
            // Both animators start from 1 rather than the current scale, so calling this on an
            // already enlarged view first snaps it back to normal size.
            ObjectAnimator ObjectAnimatorX = ObjectAnimator.ofFloat(view,"scaleX",1,enlargeScale);
            ObjectAnimator ObjectAnimatorY = ObjectAnimator.ofFloat(view,"scaleY",1,enlargeScale);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(ObjectAnimatorX).with(ObjectAnimatorY);
            animatorSet.setDuration(200);
            animatorSet.start();
        }else {
            LauncherLog.log(4,"AnimatorManager","view is null , dealEnlargeAnimator()");
        }
    }

    /**
     * 外部调用放大布局
     * @param view
     * @param enlargeScale
     * @param duration
     */
    public static void dealEnlargeAnimator(View view, float enlargeScale, int duration){
        if(view != null){
            ObjectAnimator ObjectAnimatorX = ObjectAnimator.ofFloat(view,"scaleX",1,enlargeScale);
            ObjectAnimator ObjectAnimatorY = ObjectAnimator.ofFloat(view,"scaleY",1,enlargeScale);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(ObjectAnimatorX).with(ObjectAnimatorY);
            animatorSet.setDuration(duration);
            animatorSet.start();
        }else {
            LauncherLog.log(4,"AnimatorManager","view is null , dealEnlargeAnimator()");
        }
    }

}
