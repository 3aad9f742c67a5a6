package ump.doctorlist.util;

import android.app.Activity;
import android.app.ProgressDialog;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.base.Request;

/** A StringCallback that shows a progress dialog with the given message while the call runs. */
public abstract class DialogStringCallback extends StringCallback {
    private final ProgressDialog dialog;

    public DialogStringCallback(Activity activity, String message) {
        dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onStart(Request<String, ? extends Request> request) {
        dialog.show();
    }

    @Override
    public void onFinish() {
        if (dialog.isShowing()) dialog.dismiss();
    }
}
