// Stand-in for rx_activity_result2.RxActivityResult (RxActivityResult, not served): starts an activity for a
// result through a headless fragment of the calling activity and emits its answer.
package rx_activity_result2;

import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public final class RxActivityResult {

    private RxActivityResult() {
    }

    public static <T extends FragmentActivity> Builder<T> on(T activity) {
        return new Builder<>(activity);
    }

    public static class Builder<T extends FragmentActivity> {
        private static final String TAG = "RxActivityResult";
        private final T activity;

        Builder(T activity) {
            this.activity = activity;
        }

        public Observable<Result<T>> startIntent(final Intent intent) {
            return Observable.defer(() -> {
                PublishSubject<Result<T>> subject = PublishSubject.create();
                ResultFragment fragment = fragment();
                fragment.callback = (resultCode, data) -> {
                    // The activity given to on() is always the one sent back, even after it was
                    // recreated, whereas RxActivityResult gives the current instance.
                    subject.onNext(new Result<>(activity, resultCode, data));
                    subject.onComplete();
                };
                fragment.startActivityForResult(intent, ResultFragment.REQUEST_CODE);
                return subject;
            });
        }

        private ResultFragment fragment() {
            FragmentManager manager = activity.getSupportFragmentManager();
            Fragment found = manager.findFragmentByTag(TAG);
            if (found instanceof ResultFragment) return (ResultFragment) found;
            ResultFragment fragment = new ResultFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
            return fragment;
        }
    }

    interface Callback {
        void onResult(int resultCode, @Nullable Intent data);
    }

    /** Headless fragment that receives the started activity's result. */
    public static class ResultFragment extends Fragment {
        static final int REQUEST_CODE = 0x5a1;
        Callback callback;

        @Override
        public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_CODE || callback == null) return;
            Callback pending = callback;
            callback = null;
            pending.onResult(resultCode, data);
        }
    }
}
