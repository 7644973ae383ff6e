/*
 * Static helpers over ActivityCompat: one checks whether the user should see an explanation before
 * any of several permissions is requested, and the other starts the system permission request,
 * which reports back to the Activity under the given request code.
 */
package com.app.shanjiang.permissions;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

public class SDPermissions {

    /** 是否有任一权限需要先向用户说明理由 */
    public static boolean isShouldShowRationale(Activity activity, String... perms) {
        // Stops at the first permission that needs a rationale; an empty array returns false.
        for (String perm : perms) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                return true;
            }
        }
        return false;
    }

    public static void executePermissionsRequest(Activity activity, String[] perms, int requestCode) {
        ActivityCompat.requestPermissions(activity, perms, requestCode);
    }
}
