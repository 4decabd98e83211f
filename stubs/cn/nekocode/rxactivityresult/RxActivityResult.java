// Stand-in for the activity-result helper (cn.nekocode.rxactivityresult, not served here): starts the activity
// for a result through a headless fragment and emits the result of that real round trip.
package cn.nekocode.rxactivityresult;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

public final class RxActivityResult {
    private static final String TAG = "RxActivityResult";

    private RxActivityResult() {
    }

    /**
     * Emits the ActivityResult once the started activity finishes, then completes.
     */
    public static Observable<ActivityResult> startActivityForResult(Activity activity, Intent intent, int requestCode) {
        return Observable.defer(() -> {
            ResultFragment fragment = new ResultFragment();
            FragmentManager manager = activity.getFragmentManager();
            manager.beginTransaction().add(fragment, TAG + requestCode).commitNow();
            fragment.startActivityForResult(intent, requestCode);
            return fragment.results;
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    public static class ResultFragment extends Fragment {
        final PublishSubject<ActivityResult> results = PublishSubject.create();

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            results.onNext(new ActivityResult(requestCode, resultCode, data));
            results.onComplete();
        }
    }
}
