/*
 * Checks each requested permission and answers at once when none is missing. Otherwise it
 * registers a one-shot launcher that asks only for the missing permissions and reports those still
 * refused. The builder calls only store values, so callback and permissions must be set before
 * request().
 */
package t7;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runtime-permission request: {@code with(activity).callback(cb).permissions(...).request()}.
 * Already granted permissions answer at once; the others are asked through the activity's result
 * registry (usable at any point of the lifecycle), and the callback gets the ones still denied.
 */
public class PermissionX {
    /**
     * Shared across instances, so every registration gets a distinct key and concurrent requests
     * do not replace one another's launcher.
     */
    private static final AtomicInteger nextKey = new AtomicInteger();

    private final FragmentActivity activity;
    private PermissionCallback callback;
    private String[] permissions = new String[0];

    private PermissionX(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PermissionX with(FragmentActivity activity) {
        return new PermissionX(activity);
    }

    public PermissionX callback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    public PermissionX permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // No launcher is registered here. An empty permission list also lands here and reports
        // granted.
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        // A one-element array lets the result lambda reach the launcher that is assigned after the
        // lambda is built.
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register(
                "permissionx_" + nextKey.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    // Unregistering on the first result keeps launchers from piling up in the
                    // registry across requests.
                    launcher[0].unregister();
                    List<String> denied = new ArrayList<>();
                    for (String permission : missing) {
                        // A missing entry counts as denied, the same as false. Already granted
                        // permissions never appear in the denied list.
                        if (!Boolean.TRUE.equals(result.get(permission))) denied.add(permission);
                    }
                    if (denied.isEmpty()) callback.onGranted();
                    else callback.onDenied(denied);
                });
        launcher[0].launch(missing.toArray(new String[0]));
    }
}
