/*
 * Hosts a stack of subscreen fragments inside inner_container through the child FragmentManager,
 * on a translucent layout with an optional close button. If showFragment is called before
 * attachment, the fragment is held and shown in onAttach. The first subscreen is added without
 * animation, and later ones replace it on the back stack with slide animations. Add, push, remove
 * and pop each do nothing once state is saved. Back presses go to the current inner fragment, a
 * close click asks the profile router to pop the screen, and a background click hides the
 * keyboard.
 */
package com.seldenor.company.ui.profilelist.subscreens.contract;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldenor.company.R;
import com.seldenor.company.ui.common.KeyboardUtils;
import com.seldenor.company.ui.profilelist.subscreens.backpress.OnBackPressListener;
import com.seldenor.company.ui.profilelist.view.ProfileListView;
import com.seldenor.company.ui.profilelist.view.RouterExtensionsKt;

public class SubscreenFragment extends Fragment implements SubscreenContainer {

    /**
     * Argument key for the close button flag, written by newInstance and read in onCreate.
     */
    private final static String SHOW_CLOSE_BUTTON_KEY = "SHOW_CLOSE_BUTTON_KEY";
    public static SubscreenFragment newInstance(boolean showCloseButton) {

        Bundle args = new Bundle();
        args.putBoolean(SHOW_CLOSE_BUTTON_KEY, showCloseButton);

        SubscreenFragment fragment = new SubscreenFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * True between onAttach and onDetach. It decides whether showFragment runs now or waits.
     */
    private boolean attached = false;

    /**
     * Holds at most one action. A second call before attaching replaces the first, so only the
     * latest subscreen is shown.
     */
    private Runnable pendingAction;


    private void runWhenAttached(Runnable action) {
        // Before attaching, even a null action is stored, which drops any earlier pending one.
        if (!attached) {
            pendingAction = action;
        } else if (action != null) {
            action.run();
        }
    }

    View closeButton;
    View background;
    boolean showCloseButton;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attached = true;
        // The held action runs once, right after attaching, and is cleared so a later attach does
        // not repeat it.
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_translucent, container, false);

        closeButton = view.findViewById(R.id.closeDialogButton);
        closeButton.setOnClickListener(this::onCloseClick);

        background = view.findViewById(R.id.transcluent_background);
        background.setOnClickListener(this::onBackgroundClick);

        // showCloseButton is already set here, because onCreate runs before onCreateView.
        updateLayout(view);

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments the flag keeps its default of false, which hides the close button.
            showCloseButton = args.getBoolean(SHOW_CLOSE_BUTTON_KEY, false);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        attached = false;
    }

    private void onBackgroundClick(View view) {
        hideKeyboard();
    }

    private void pushInnerFragment(Fragment fragment) {
        // A commit after state is saved throws IllegalStateException, so the push is dropped
        // rather than deferred.
        if (!getChildFragmentManager().isStateSaved()) {
            getChildFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.add_fragment_slide_in_right, R.anim.add_fragment_slide_out_left, R.anim.add_fragment_slide_in_left, R.anim.add_fragment_slide_out_right)
                    .replace(R.id.inner_container, fragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    private void addInnerFragment(Fragment fragment) {
        if (!getChildFragmentManager().isStateSaved()) {
            getChildFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.no_animation, R.anim.no_animation)
                    .add(R.id.inner_container, fragment, null)
                    .commit();
        }
    }

    public void removeInnerFragment() {
        if (!getChildFragmentManager().isStateSaved()) {
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.inner_container);
            // Does nothing when inner_container is empty. It does not change the back stack.
            if (fragment != null) {
                getChildFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.no_animation, R.anim.no_animation)
                        .remove(fragment)
                        .commit();
            }
        }
    }

    @Override
    public void popFragment() {
        if (!getChildFragmentManager().isStateSaved()) {
            // popBackStack runs asynchronously. With an empty back stack it does nothing, so the
            // first subscreen stays.
            getChildFragmentManager().popBackStack();
        }
    }

    @Override
    public void showFragment(Fragment fragment) {
        // The fragment is captured now and shown later if this fragment is not attached yet.
        runWhenAttached(() -> showFragmentNow(fragment));
    }

    /**
     * The first subscreen, shown into an empty inner_container, goes through addInnerFragment
     * with no_animation. Later ones go through pushInnerFragment with the slide animations.
     */
    private void showFragmentNow(Fragment fragment) {

        // Logs the child fragments between START and END markers before the change. This does not
        // affect what is shown.
        timber.log.Timber.tag("LoadedFragments").d("---START---");
        for (Fragment f : getChildFragmentManager().getFragments()) {
            timber.log.Timber.tag("LoadedFragments").d(f.toString());
        }
        timber.log.Timber.tag("LoadedFragments").d("---END---");

        Fragment inner = getInnerFragment();
        // An empty container means this is the first subscreen. Example: showing A then B adds A,
        // then replaces it with B on the back stack, so one pop returns to A.
        if (inner == null) {
            addInnerFragment(fragment);
        } else {
            pushInnerFragment(fragment);
        }
    }

    private Fragment getInnerFragment() {
        return getChildFragmentManager().findFragmentById(R.id.inner_container);
    }

    private void onCloseClick(View view) {
        notifyClosed();
    }

    void notifyClosed() {
        // Closing goes through the profile router. Without one, the click does nothing.
        ProfileListView router = RouterExtensionsKt.findProfileRouter(this);
        if (router != null) {
            router.popScreen();
        }
    }

    void hideKeyboard() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            KeyboardUtils.hideKeyboard(activity);
        }
    }

    @Override
    public boolean onBackPressed() {
        Fragment inner = getInnerFragment();
        // Only an inner fragment that implements OnBackPressListener gets the press. Otherwise
        // false lets the caller handle it.
        if (inner instanceof OnBackPressListener) {
            return ((OnBackPressListener)inner).onBackPressed();
        }
        return false;
    }

    void updateLayout(View view) {

        if (showCloseButton) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }

        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        if (constraintLayout != null) {

            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(constraintLayout);

            // Pins the top of inner_container to the parent's top with zero margin, replacing the
            // top constraint from the layout whether or not the close button shows.
            constraintSet.connect(
                    R.id.inner_container, // View
                    ConstraintSet.TOP, // Side
                    ConstraintSet.PARENT_ID, // Other view or parent id
                    ConstraintSet.TOP, // Other side
                    0 // Margin
            );

            // applyTo writes the edited constraints back onto the same layout.
            constraintSet.applyTo(constraintLayout);
        }
    }
}
