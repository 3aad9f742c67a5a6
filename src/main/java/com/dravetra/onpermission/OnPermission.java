/*
 * Checks whether every permission the Permission lists is already granted and, if so, answers
 * onGranted at once. Otherwise it finds or adds one headless ProxyFragment under a fixed tag,
 * gives it the Permission and asks for the whole array through it.
 */
package com.dravetra.onpermission;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.dravetra.onpermission.proxy.ProxyFragment;

/**
 * Asks for a Permission's permissions; ProxyFragment hands the answer back to it.
 */
public class OnPermission {
    /**
     * The tag under which the single ProxyFragment is looked up again, so repeated grant calls
     * reuse one fragment rather than adding another.
     */
    private static final String TAG = "OnPermission";
    private final Activity activity;

    public OnPermission(Activity activity) {
        this.activity = activity;
    }

    public void grant(Permission permission) {
        String[] permissions = permission.permissions();
        // Starts true and turns false on any entry not granted; an empty array leaves it true, so
        // onGranted gets the empty array and no request is made.
        boolean granted = true;
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            permission.onGranted(permissions);
            return;
        }
        FragmentManager fm = activity.getFragmentManager();
        ProxyFragment fragment = (ProxyFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new ProxyFragment();
            // commitAllowingStateLoss lets the add go through even after the activity saved its
            // state, and executePendingTransactions attaches the fragment now, so the fragment
            // exists before requestPermissions and findFragmentByTag sees it on the next call.
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        // Set before the request, so the fragment holds this Permission when the reply arrives; a
        // later grant call replaces it on the same fragment.
        fragment.setPermission(permission);
        fragment.requestPermissions(permissions, ProxyFragment.requestcode);
    }
}
