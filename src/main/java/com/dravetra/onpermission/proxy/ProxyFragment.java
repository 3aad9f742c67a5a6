/*
 * Receives the runtime-permission result for requests made with its own request code and reports
 * it to the Permission callback given through setPermission. setPermission must be called before a
 * result arrives, because the handler uses the field without a null check.
 */
package com.dravetra.onpermission.proxy;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import com.dravetra.onpermission.Permission;

import java.util.ArrayList;
import java.util.List;

public class ProxyFragment extends Fragment {
    private Permission permission;
    /**
     * Callers must request permissions with this code; results carrying any other code skip the
     * callback and only reach super.
     */
    public static final int requestcode =10012;
    public void setPermission(Permission permission) {
        this.permission = permission;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == requestcode) {
            List<String> deniedPermission = new ArrayList<>();
            // permissions and grantResults are parallel arrays. For example, {CAMERA, LOCATION}
            // with {GRANTED, DENIED} leaves deniedPermission as [LOCATION].
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    deniedPermission.add(permissions[i]);
                }
            }
            // An empty grantResults (the request was cancelled) counts as denied for every requested
            // name. onGranted gets the full requested list from permission.permissions(); onDenied
            // gets only the denied names.
            if (grantResults.length > 0 && deniedPermission.size() == 0) {
                permission.onGranted(permission.permissions());
            } else {
                permission.onDenied(grantResults.length == 0 ? permission.permissions()
                        : deniedPermission.toArray(new String[deniedPermission.size()]));
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
