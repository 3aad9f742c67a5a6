/*
 * Ties a ProgressDialog to an OkGo request: the dialog shows when the request starts and is
 * dismissed in onFinish, while JsonCallBack does the parsing.
 */
package ump.doctorlist.util;

import android.app.Activity;
import android.app.ProgressDialog;

import com.lzy.okgo.request.base.Request;

/** A JsonCallBack that shows a progress dialog while the call runs. */
public abstract class DialogCallback<T> extends JsonCallBack<T> {
    private final ProgressDialog dialog;

    public DialogCallback(Activity activity) {
        dialog = new ProgressDialog(activity);
        // A touch outside cannot close it, but the back key still can, because cancelable stays at
        // its default.
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        dialog.show();
    }

    @Override
    public void onFinish() {
        // The isShowing check skips dismissing a dialog that is already closed.
        if (dialog.isShowing()) dialog.dismiss();
    }
}
