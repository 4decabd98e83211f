/*
 * Fades between the first two children of a FrameLayout and leaves the faded-out child GONE when
 * the fade ends. firstVisible records which child is shown; each crossFade call flips it and fades
 * toward the other child.
 */
package com.seldenor.company.ui.common.view.crossfadeview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CrossFadeView extends FrameLayout {

    private ValueAnimator animator;
    private boolean firstVisible = true;

    public CrossFadeView(Context context) {
        this(context, null);
    }

    public CrossFadeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrossFadeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void updateAlpha(ValueAnimator animator) {
        float animatedValue = (float) animator.getAnimatedValue();

        // When firstVisible is true, child 0 fades in as the value goes from 0 to 1; otherwise
        // child 1 does.
        if (firstVisible) {
            getChildAt(0).setAlpha(animatedValue);
            getChildAt(1).setAlpha(1 - animatedValue);
        } else {
            getChildAt(0).setAlpha(1 - animatedValue);
            getChildAt(1).setAlpha(animatedValue);
        }
    }

    public void crossFade(long duration) {
        // Cancelling a running animator also runs its end listener, which hides one child, so both
        // children are made visible again afterwards.
        if (animator != null) {
            animator.cancel();
        }

        // At least two children are needed here; the alpha reset below runs only when there are
        // exactly two.
        getChildAt(0).setVisibility(VISIBLE);
        getChildAt(1).setVisibility(VISIBLE);

        // These starting alphas show the child that is visible now; if a fade is interrupted, the
        // alphas snap to its target before fading back.
        if (getChildCount() == 2) {
            if (firstVisible) {
                getChildAt(0).setAlpha(1);
                getChildAt(1).setAlpha(0);
            } else {
                getChildAt(0).setAlpha(0);
                getChildAt(1).setAlpha(1);
            }
        }

        animator = ValueAnimator.ofFloat(0, 1).setDuration(duration);
        animator.addUpdateListener(this::updateAlpha);
        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                if (firstVisible) {
                    getChildAt(0).setVisibility(VISIBLE);
                    getChildAt(1).setVisibility(GONE);
                } else {
                    getChildAt(0).setVisibility(GONE);
                    getChildAt(1).setVisibility(VISIBLE);
                }
            }
        });
        // Flipped before start, which delivers the first update at once, so the listeners read the
        // new value: true means child 0 ends up visible.
        firstVisible = !firstVisible;

        animator.start();
    }
}
