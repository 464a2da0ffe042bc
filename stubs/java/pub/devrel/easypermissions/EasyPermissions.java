// Stand-in for EasyPermissions (pub.devrel.easypermissions): checks and requests go straight to
// the platform (Context.checkSelfPermission, Activity.requestPermissions), and the platform's
// result is handed to PermissionCallbacks as granted and denied lists.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public final class EasyPermissions {

    private EasyPermissions() {
    }

    /** Receives the outcome that onRequestPermissionsResult sorts out. */
    public interface PermissionCallbacks {

        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /** True when every permission is granted to the context. */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks the platform for the permissions (the real library may first show the rationale). The
     * answer arrives through the activity's onRequestPermissionsResult, which the app hands to
     * onRequestPermissionsResult below.
     */
    public static void requestPermissions(Activity host, String rationale, int requestCode, String... perms) {
        // Always asks the platform, while the library skips the request and reports all as granted
        // when they already are.
        host.requestPermissions(perms, requestCode);
    }

    /**
     * Splits the platform's answer into granted and denied permissions and tells each receiver
     * that implements PermissionCallbacks: onPermissionsGranted with the granted ones and
     * onPermissionsDenied with the denied ones, each only when its list is not empty.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions,
                                                  int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<String>();
        List<String> denied = new ArrayList<String>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        // Unlike the library, this runs no AfterPermissionGranted methods when all are granted.
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                PermissionCallbacks callbacks = (PermissionCallbacks) receiver;
                if (!granted.isEmpty()) {
                    callbacks.onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    callbacks.onPermissionsDenied(requestCode, denied);
                }
            }
        }
    }

    /**
     * True when any of the permissions is denied and the platform no longer offers to explain
     * it (shouldShowRequestPermissionRationale is false), i.e. "don't ask again" was chosen.
     */
    public static boolean somePermissionPermanentlyDenied(Activity host, List<String> perms) {
        for (String perm : perms) {
            if (host.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED
                    && !host.shouldShowRequestPermissionRationale(perm)) {
                return true;
            }
        }
        return false;
    }
}
