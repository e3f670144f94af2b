package t7;

import java.util.List;

/** Answer of a PermissionX request: all granted, or the list of permissions still denied. */
public interface PermissionCallback {
    void onGranted();

    void onDenied(List<String> deniedList);
}
