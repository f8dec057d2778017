// Small stand-in for the RxPermissions library (com.tbruyelle.rxpermissions2), which no registry here
// serves; written from the app's callers.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;

/**
 * Asks the system for runtime permissions and reports the answers as Observables, on the main
 * thread. Permissions already held answer at once; the others are requested through a headless
 * framework fragment (tag {@link #TAG}) that receives onRequestPermissionsResult, since the
 * calling activities do not forward it.
 */
public class RxPermissions {
    /** Tag of the headless fragment added to the activity. */
    public static final String TAG = "RxPermissions";
    /** Request code the fragment uses for the system request. */
    public static final int REQUEST_CODE = 42;

    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    /** Emits true once if every permission is granted, otherwise false. */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).all(new Predicate<Permission>() {
            @Override
            public boolean test(Permission permission) {
                return permission.granted;
            }
        }).toObservable();
    }

    /** Emits one Permission per name: those already granted first, the rest when the user answers. */
    public Observable<Permission> requestEach(String... permissions) {
        List<Permission> granted = new ArrayList<>();
        List<String> ask = new ArrayList<>();
        for (String name : permissions) {
            if (isGranted(mActivity, name)) {
                granted.add(new Permission(name, true, false));
            } else {
                ask.add(name);
            }
        }
        if (ask.isEmpty()) {
            return Observable.fromIterable(granted);
        }
        FragmentManager fm = mActivity.getFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            fm.beginTransaction().add(fragment, TAG).commit();
            fm.executePendingTransactions();
        }
        return Observable.fromIterable(granted).concatWith(fragment.request(ask.toArray(new String[0])));
    }

    static boolean isGranted(Activity activity, String name) {
        // Before Android 6 every permission is granted at install time.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || activity.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Headless fragment that asks the system and answers the pending requests when the result
     * comes back. The answer is read from the activity's permission state at that moment.
     */
    public static class PermissionsFragment extends Fragment {
        private final List<String[]> mNames = new ArrayList<>();
        private final List<PublishSubject<Permission>> mSubjects = new ArrayList<>();

        Observable<Permission> request(String[] names) {
            PublishSubject<Permission> subject = PublishSubject.create();
            mNames.add(names);
            mSubjects.add(subject);
            requestPermissions(names, REQUEST_CODE);
            return subject;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Activity activity = getActivity();
            for (int i = 0; i < mSubjects.size(); i++) {
                PublishSubject<Permission> subject = mSubjects.get(i);
                for (String name : mNames.get(i)) {
                    boolean granted = isGranted(activity, name);
                    subject.onNext(new Permission(name, granted,
                            !granted && activity.shouldShowRequestPermissionRationale(name)));
                }
                subject.onComplete();
            }
            mNames.clear();
            mSubjects.clear();
        }
    }
}
