// Stand-in for kongzue dialog v2's SelectDialog: a title, a message and OK / cancel, on android.app.AlertDialog.
package com.kongzue.dialog.v2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class SelectDialog {
    public static void show(Context context, String title, String msg, String okText, DialogInterface.OnClickListener okListener,
                            String cancelText, DialogInterface.OnClickListener cancelListener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
                .setPositiveButton(okText, okListener).setNegativeButton(cancelText, cancelListener).show();
    }
}
