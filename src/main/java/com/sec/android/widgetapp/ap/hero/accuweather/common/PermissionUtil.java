package com.sec.android.widgetapp.ap.hero.accuweather.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.ArrayList;

/**
 * Permission utility functions.
 *
 */

public abstract class PermissionUtil {
    private static final String TAG = PermissionUtil.class.getSimpleName();

    /**
     * Checks all given permissions have been granted.
     *
     * @param grantResults results
     * @return returns true if all permissions have been granted.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks permissions satisfy.
     *
     * @param context the context.
     * @param permissions the permissions names.
     * @return returns true if the permissions have been already granted and false if they are not granted or null.
     */
    public static boolean hasSelfPermission(Context context, String[] permissions) {
        // Below API 23 permissions are granted at install time, so there is nothing to check.
        if(Build.VERSION.SDK_INT < 23) {
            return true;
        }

        // A null array gives false on API 23 and above. An empty array gives true.
        if(permissions != null) {
            for(String permission : permissions) {
                if(context.checkSelfPermission(permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Single-permission form with the same pre-23 rule. There is no null handling here.
     */
    public static boolean hasSelfPermission(Context context, String permission) {
        return Build.VERSION.SDK_INT < 23 || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests the permissions that are not granted yet. If a permission was requested before
     * and the system should not show a rationale for it, the given dialog is shown instead.
     *
     * @param activity the requesting activity.
     * @param permissions the permissions names.
     * @param permissionDialog a dialog containing specific informations about the requested permissions.
     * @return returns true if the request for permission done successfully and false if is not done.
     */
    public static boolean requestPermissions(Activity activity, String[] permissions, AlertDialog permissionDialog) {
        // A null list finishes the calling activity itself, so the caller gets no result callback.
        if(permissions == null) {
            Log.d(TAG, "permissions is null");
            activity.finish();

            return false;
        }

        if(Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> requestPermissions = new ArrayList<String>();

            for(String permission : permissions) {
                if(activity.checkSelfPermission(permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions.add(permission);
                }
            }

            // Nothing is missing, so the activity is finished and no request is made.
            if(requestPermissions.isEmpty()) {
                Log.d(TAG, "Request permission activity was called even though all permissions are satisfied.");
                activity.finish();

                return false;
            } else {
                for(String permission : requestPermissions) {
                    // shouldShowRequestPermissionRationale is false both before the first request
                    // and after "never ask again". The stored flag tells the two apart, so a
                    // never-asked permission goes to the system prompt.
                    if (Build.VERSION.SDK_INT >= 23 && !isPermissionRequested(activity, permission)) {
                        Log.d(TAG, "requestPermissions. permission has not been requested: " + permission);
                    } else if (!activity.shouldShowRequestPermissionRationale(permission)) {
                        // Checks if the user has checked "never ask again"
                        if(permissionDialog != null) {
                            permissionDialog.show();
                        }

                        // The system prompt is skipped entirely for all permissions, not only this
                        // one. The dialog's buttons must finish the activity.
                        return false;
                    }
                }
            }

            // request permissions
            activity.requestPermissions(requestPermissions.toArray(new String[requestPermissions.size()]), PermissionActivity.ACTIVITY_FLAG_REQUEST_PERMISSION_RESULT_CODE);
        }
        // Also true below API 23, where no request is sent.
        return true;
    }

    public static boolean isPermissionRequested(Context context, String permission) {
        // One boolean per permission name, stored under its own key. MODE_MULTI_PROCESS lets other
        // processes of the app see updates.
        return context.getSharedPreferences("RunTimePermissionRequestCount", Context.MODE_MULTI_PROCESS).getBoolean(permission, false);
    }

    public static void setPermissionRequested(Context context, String permission) {
        SharedPreferences prefs = context.getSharedPreferences("RunTimePermissionRequestCount", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(permission, true);
        // commit writes synchronously, so the flag is stored before the activity decides its
        // result.
        edit.commit();
    }

    public static boolean isOEMGrantPermissionRequested(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("OEMGrantPermissionRequestCount", Context.MODE_MULTI_PROCESS);

        // A single "shown" flag. It is false until setOEMGrantPermissionRequested is called, and
        // it is never reset here.
        return prefs.getBoolean("shown", false);
    }

    public static void setOEMGrantPermissionRequested(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("OEMGrantPermissionRequestCount", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean("shown", true);
        edit.commit();
    }
}
