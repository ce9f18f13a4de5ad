// Stand-in for XXPermissions: asks the platform for the missing permissions through a headless
// fragment and reports the granted ones to onGranted and the denied ones to onDenied.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class XXPermissions {

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String... names) {
        permissions.addAll(Arrays.asList(names));
        return this;
    }

    /**
     * Each name goes straight to the platform's runtime request; the library also handles special
     * permissions, such as drawing over other apps or all-files access, by opening their settings
     * pages, which this stub does not.
     */
    public void request(OnPermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            callback.onGranted(new ArrayList<>(permissions), true);
        } else if (context instanceof Activity) {
            RequestFragment fragment = new RequestFragment();
            fragment.names = permissions.toArray(new String[0]);
            fragment.callback = callback;
            ((Activity) context).getFragmentManager().beginTransaction()
                    .add(fragment, "XXPermissions").commitAllowingStateLoss();
        } else {
            // Without an activity nothing can be asked.
            deliver(null, permissions.toArray(new String[0]), callback);
        }
    }

    private static void deliver(Activity activity, String[] names, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        for (String p : names) {
            boolean ok = activity != null && activity.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
            if (ok) {
                granted.add(p);
            } else {
                denied.add(p);
                never |= activity != null && !activity.shouldShowRequestPermissionRationale(p);
            }
        }
        if (!granted.isEmpty()) {
            callback.onGranted(granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied, never);
        }
    }

    /** Headless fragment that receives the platform's permission result. */
    public static class RequestFragment extends Fragment {

        String[] names;
        OnPermissionCallback callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callback == null) {
                // Recreated without its caller: nothing to report.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(names, 1024);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Activity activity = getActivity();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback != null) {
                OnPermissionCallback cb = callback;
                callback = null;
                deliver(activity, names, cb);
            }
        }
    }
}
