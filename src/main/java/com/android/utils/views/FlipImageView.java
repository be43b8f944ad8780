/*
 * Animates the view's own rotation through its ViewPropertyAnimator. toggleFlip switches a stored
 * side and moves each enabled axis to a fixed angle for that side. Taps arrive because each
 * constructor registers the view as its own click listener. The settings fields are read at the
 * start of every toggleFlip, so a change takes effect from the next turn. The OnFlipListener hears
 * the animation's start and end through the animator's listener, and taps through onClick.
 */
package com.android.utils.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

/**
 * ImageView that turns over (half a turn about the enabled axes) on each toggleFlip or tap,
 * telling its OnFlipListener when the turn starts and ends.
 */
public class FlipImageView extends AppCompatImageView implements View.OnClickListener {

    /**
     * onFlipStart and onFlipEnd come from every toggleFlip. onClick comes only from taps, after
     * the turn has begun.
     */
    public interface OnFlipListener {
        void onClick(FlipImageView view);

        void onFlipStart(FlipImageView view);

        void onFlipEnd(FlipImageView view);
    }

    private OnFlipListener mListener;
    private Interpolator mInterpolator;
    /**
     * Length of one turn in milliseconds. By default only the Y axis turns.
     */
    private long mDuration = 500;
    private boolean mRotationXEnabled;
    private boolean mRotationYEnabled = true;
    private boolean mRotationZEnabled;
    private boolean mRotationReversed;
    private boolean mFlipped;

    public FlipImageView(Context context) {
        super(context);
        // Each constructor sets this. A later setOnClickListener from outside replaces it, and
        // taps then no longer flip the view.
        setOnClickListener(this);
    }

    public FlipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public FlipImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnClickListener(this);
    }

    public void setOnFlipListener(OnFlipListener listener) {
        mListener = listener;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setRotationXEnabled(boolean enabled) {
        mRotationXEnabled = enabled;
    }

    public void setRotationYEnabled(boolean enabled) {
        mRotationYEnabled = enabled;
    }

    public void setRotationZEnabled(boolean enabled) {
        mRotationZEnabled = enabled;
    }

    public void setRotationReversed(boolean reversed) {
        mRotationReversed = reversed;
    }

    /**
     * Turns the view over; a second call turns it back.
     */
    public void toggleFlip() {
        mFlipped = !mFlipped;
        // Angles are absolute, not added. The front is 0, and the back is 180, or -180 when
        // reversed, so a second call animates back to 0.
        float angle = (mFlipped ? 180f : 0f) * (mRotationReversed ? -1 : 1);
        ViewPropertyAnimator animator = animate();
        // Stops a turn that is still running, so the new turn starts from the current angle.
        animator.cancel();
        if (mRotationXEnabled) {
            animator.rotationX(angle);
        }
        if (mRotationYEnabled) {
            animator.rotationY(angle);
        }
        if (mRotationZEnabled) {
            animator.rotation(angle);
        }
        // If no interpolator is set, the animator keeps whatever it already has.
        if (mInterpolator != null) {
            animator.setInterpolator(mInterpolator);
        }
        animator.setDuration(mDuration).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mListener != null) {
                    mListener.onFlipStart(FlipImageView.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mListener != null) {
                    mListener.onFlipEnd(FlipImageView.this);
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        toggleFlip();
        if (mListener != null) {
            mListener.onClick(this);
        }
    }
}
