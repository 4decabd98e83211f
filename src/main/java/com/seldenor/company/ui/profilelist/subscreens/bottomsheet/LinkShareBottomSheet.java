/*
 * A bottom sheet dialog for one profile that shows a title and offers two actions: copy the
 * profile's link to the clipboard, or open a notification sound picker after storage permissions
 * are granted. LinkShareBottomSheetImpl fills the pid, titleText and link fields from fragment
 * arguments before onCreate. They are then read in onViewCreated and in the click handlers. Views
 * are found in onCreateView and click listeners are set in onViewCreated. The permission request
 * runs as an Rx chain held in a CompositeDisposable, which is disposed in onDestroy. When shown,
 * the sheet opens at its full height.
 */
package com.seldenor.company.ui.profilelist.subscreens.bottomsheet;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.reactivex.CompletableSource;

import com.seldenor.company.R;
import com.seldenor.company.ui.profilelist.subscreens.backpress.OnBackPressListener;
import com.seldenor.company.ui.profilelist.subscreens.notificationsound.NotificationSoundStorage;
import com.seldenor.company.ui.profilelist.view.ProfileListView;
import com.seldenor.company.ui.profilelist.view.RouterExtensionsKt;
import com.seldenor.company.util.ClipboardUtils;

public class LinkShareBottomSheet extends BottomSheetDialogFragment implements OnBackPressListener {

    private TextView titleView;

    private TextView copyLinkView;

    private TextView soundView;

    private ProgressBar soundProgress;

    /**
     * Comes from the "pid" argument. It is passed to the router, and its decimal string is the key
     * for the stored sound.
     */
    protected int pid;

    protected String titleText;

    /**
     * Copied to the clipboard by copyLink. It stays null if no "link" argument was given.
     */
    protected String link;

    /**
     * Carries a refused permission through the Rx chain as an error, which the empty error handler
     * in requestSoundChange then absorbs.
     */
    public static class PermissionDeniedException extends Throwable {

    }

    /**
     * Holds the permission chains so they can all be cancelled together in onDestroy.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private com.tbruyelle.rxpermissions2.RxPermissions permissions = null;

    @Override
    public boolean onBackPressed() {
        // Back closes the sheet and reports the press as handled, so the container does not act on
        // it too.
        dismiss();
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.profile_list_bottom_sheet, container, false);
        titleView = (TextView) view.findViewById(R.id.bottomSheetTitle);
        copyLinkView = (TextView) view.findViewById(R.id.copyLinkButton);
        soundView = (TextView) view.findViewById(R.id.changeNotificationSoundButton);
        soundProgress = (ProgressBar) view.findViewById(R.id.changeNotificationSoundProgressBar);
        // Runs only after the lookups above, because it sets icons on copyLinkView and soundView.
        setupIcons();
        return view;
    }

    private void setupIcons() {
        FragmentActivity activity = getActivity();
        if (activity != null) {

            Drawable copyIcon = VectorDrawableCompat.create(getResources(), R.drawable.ic_content_copy, activity.getTheme());
            if (copyIcon != null) {
                // setCompoundDrawables uses the bounds as set, so each icon gets its intrinsic
                // size first. A null icon leaves that side empty.
                copyIcon.setBounds(0, 0, copyIcon.getIntrinsicWidth(), copyIcon.getIntrinsicHeight());
            }
            Drawable soundIcon = VectorDrawableCompat.create(getResources(), R.drawable.ic_sound, activity.getTheme());
            if (soundIcon != null) {
                soundIcon.setBounds(0, 0, soundIcon.getIntrinsicWidth(), soundIcon.getIntrinsicHeight());
            }

            copyLinkView.setCompoundDrawables(copyIcon, null, null, null);
            soundView.setCompoundDrawables(soundIcon, null, null, null);
        }

        // The listener runs once the dialog is shown, when the sheet view has been laid out and
        // has a height.
        getDialog().setOnShowListener(dialog -> LinkShareBottomSheet.expandSheet(dialog));
    }

    private static void expandSheet(DialogInterface dialog) {
        FrameLayout bottomSheet = ((BottomSheetDialog) dialog).findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) bottomSheet.getParent();
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            // A peek height equal to the sheet's full height makes the collapsed state show the
            // whole sheet.
            behavior.setPeekHeight(bottomSheet.getHeight());
            // Asks for a new layout above the coordinator so the changed peek height takes effect.
            coordinatorLayout.getParent().requestLayout();
        }
    }

    private void onCopyLinkClick(View view) {
        copyLink();
    }

    private void onChangeSoundClick(View view) {
        requestSoundChange();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleView.setText(titleText);
        // Listeners are set here rather than in onCreateView, so they apply to the view the
        // fragment actually uses.
        copyLinkView.setOnClickListener(this::onCopyLinkClick);
        soundView.setOnClickListener(this::onChangeSoundClick);
    }

    private void copyLink() {
        Context context = getContext();
        // Without a context the copy is skipped, but the sheet is still dismissed.
        if (context != null) {
            ClipboardUtils.copyToClipboard(context, "Link", link);
        }
        dismiss();
    }

    /**
     * Created lazily from the activity. It stays null while detached, and requestSoundChange
     * then does nothing.
     */
    private com.tbruyelle.rxpermissions2.RxPermissions getPermissions() {
        if (permissions == null) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                permissions = new com.tbruyelle.rxpermissions2.RxPermissions(activity);
            }
        }

        return permissions;
    }

    private void requestSoundChange() {
        com.tbruyelle.rxpermissions2.RxPermissions permissions = getPermissions();
        if (permissions != null) {
            // Each request adds its subscription here, so a chain still running when the fragment
            // is destroyed is cancelled.
            disposables.add(
                permissions.request(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .flatMapCompletable(granted -> LinkShareBottomSheet.onPermissionResult(granted))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> showProgress())
                .doOnTerminate(() -> hideProgress())
                // A refusal ends here: the sheet stays open and the picker is not shown.
                .subscribe(() -> onStorageGranted(), error -> { })
            );
        }
    }

    private void openSoundChoice() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Looks up the stored sound for this pid, keyed by its string form, and passes it on
            // with the pid.
            String soundUri = NotificationSoundStorage.getSoundUri(activity, Integer.toString(pid));
            // If no profile router is found for this fragment, nothing is shown, but
            // onStorageGranted still dismisses the sheet.
            ProfileListView router = RouterExtensionsKt.findProfileRouter(this);
            if (router != null) {
                router.showNotificationSound(pid, soundUri);
            }
        }
    }

    /**
     * Maps the combined permission result to the Completable that flatMapCompletable continues
     * with.
     */
    private static CompletableSource onPermissionResult(Boolean granted) throws Exception {
        if (granted) {
            return io.reactivex.Completable.complete();
        } else {
            return io.reactivex.Completable.error(new PermissionDeniedException());
        }
    }

    private void showProgress() {
        soundProgress.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        soundProgress.setVisibility(View.GONE);
    }

    /**
     * Runs on the main thread because of observeOn. It asks the router for the picker before
     * closing the sheet.
     */
    private void onStorageGranted() throws Exception {
        openSoundChoice();
        dismiss();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a permission chain still in flight, so its callbacks do not touch the views
        // after destruction.
        disposables.dispose();
    }
}
