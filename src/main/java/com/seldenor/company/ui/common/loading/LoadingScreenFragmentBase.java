/*
 * Holds the loading screen's views and draws it. showBlurOverlay captures the view named by
 * rootViewId, blurs it in the background and passes the result to showImage, which sets the bitmap
 * in the container and starts a rotating spinner.
 */
package com.seldenor.company.ui.common.loading;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.seldenor.company.R;

import jp.wasabeef.blurry.Blurry;

public class LoadingScreenFragmentBase extends Fragment {

    int rootViewId;

    ConstraintLayout blurringView;

    ImageView spinner;
    ImageView blurContainer;

    void showBlurOverlay() {
        if (getActivity() != null) {
            // rootViewId is looked up in the activity, not in this fragment's layout.
            View rootView = getActivity().findViewById(rootViewId);
            Blurry.with(getContext())
                    .radius(20)
                    .sampling(9)
                    .async()
                    .animate(300)
                    .capture(rootView)
                    .getAsync(bitmap -> showImage(new BitmapDrawable(rootView.getResources(), bitmap)));
        }
    }

    void showImage(Drawable drawable) {
        // The blur finishes asynchronously; if the view was destroyed meanwhile, the view fields
        // are already null, so nothing is drawn.
        if (getView() == null) {
            return;
        }
        blurContainer.setImageDrawable(drawable);
        spinner.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotation);
        spinner.startAnimation(animation);
    }

}
