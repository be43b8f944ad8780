/*
 * Plays one Animation on one view, loaded from a resource id or passed in directly. Showing stops
 * any animation the view has already started, swaps in the new listener and starts again.
 * Cancelling resets the animation and clears it from the view.
 */
package com.android.utils.views;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class BaseViewEffection implements IViewEffection {

    private View mView;
    private Animation mAnimation;

    public BaseViewEffection(View v, int animationId) {
        this(v, AnimationUtils.loadAnimation(v.getContext(), animationId));
    }

    public BaseViewEffection(View v, Animation animation) {
        mView = v;
        mAnimation = animation;
    }

    @Override
    public void showEffection(Animation.AnimationListener listener) {
        Animation animation = mView.getAnimation();
        if (animation != null) {
            if (animation.hasStarted()) {
                cancelEffection();
            }
        }
        mAnimation.setAnimationListener(listener);
        mView.startAnimation(mAnimation);
    }

    @Override
    public void cancelEffection() {
        mAnimation.cancel();
        mAnimation.reset();
        mView.clearAnimation();
    }

}
