package com.dravetra.onpermission;

/**
 * The runtime permissions a caller needs and what to do once they are granted or denied.
 */
public interface Permission {
    String[] permissions();

    void onGranted(String[] permissions);

    void onDenied(String[] permissions);
}
