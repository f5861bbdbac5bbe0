// Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (RxPermissions 2, not served): asks the system for
// runtime permissions through a headless fragment of the activity and emits the answer as a Permission. The fragment
// is added with a plain commit (not commitNow), so a request made while the fragment manager is executing
// transactions (e.g. from a fragment's creation) is taken too: it waits in the fragment until the fragment is created.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {

    private static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;

    private final FragmentActivity activity;
    private RequestFragment fragment;

    /**
     * Takes only an activity; the real class also has a constructor that takes a Fragment.
     */
    public RxPermissions(@NonNull FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Requests all the permissions at once and emits one Permission for the set: granted when every one
     * is granted, with a rationale to show when any denied one asks for it.
     */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        final String name = TextUtils.join(", ", permissions);
        final List<String> missing = new ArrayList<>();
        // Grants are checked here, when the method is called, while the real class checks them on
        // subscription. With no permissions given, this emits a granted Permission, while the real
        // class throws IllegalArgumentException.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) return Observable.just(new Permission(name, true, false));
        return Observable.defer(() -> {
            PublishSubject<Permission> subject = PublishSubject.create();
            fragment().ask(new Pending(name, missing.toArray(new String[0]), subject));
            return subject;
        });
    }

    /** The activity's headless fragment: found by its tag, else the one this instance added (its commit may be pending). */
    private RequestFragment fragment() {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment found = manager.findFragmentByTag(TAG);
        if (found instanceof RequestFragment) return (RequestFragment) found;
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        }
        return fragment;
    }

    private static final class Pending {
        final String name;
        final String[] permissions;
        final PublishSubject<Permission> subject;
        boolean asked;

        Pending(String name, String[] permissions, PublishSubject<Permission> subject) {
            this.name = name;
            this.permissions = permissions;
            this.subject = subject;
        }
    }

    /** Headless fragment that asks the system once it is created and receives the system's answer. */
    public static class RequestFragment extends Fragment {
        final List<Pending> pending = new ArrayList<>();

        void ask(Pending request) {
            pending.add(request);
            if (isAdded()) askWaiting();
        }

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            askWaiting();
        }

        private void askWaiting() {
            for (Pending request : pending) {
                if (request.asked) continue;
                request.asked = true;
                requestPermissions(request.permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || pending.isEmpty()) return;
            // Answers are matched to requests in the order they were asked, oldest first; the real
            // fragment matches them by permission name.
            Pending request = pending.remove(0);
            boolean granted = permissions.length > 0;
            boolean rationale = false;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults.length <= i || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    rationale |= shouldShowRequestPermissionRationale(permissions[i]);
                }
            }
            request.subject.onNext(new Permission(request.name, granted, rationale));
            request.subject.onComplete();
        }
    }
}
