// Stand-in for kongzue dialog v2's CustomDialog: a dialog showing a layout that the caller binds, on android.app.Dialog.
package com.kongzue.dialog.v2;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class CustomDialog {
    private final Dialog dialog;

    private CustomDialog(Context context, int layoutResId, BindView bindView) {
        dialog = new Dialog(context);
        View view = LayoutInflater.from(context).inflate(layoutResId, null);
        bindView.onBind(this, view);
        dialog.setContentView(view);
        dialog.show();
    }

    public static CustomDialog show(Context context, int layoutResId, BindView bindView) {
        return new CustomDialog(context, layoutResId, bindView);
    }

    public CustomDialog setCanCancel(boolean canCancel) {
        dialog.setCancelable(canCancel);
        return this;
    }

    public void doDismiss() {
        dialog.dismiss();
    }

    public interface BindView {
        void onBind(CustomDialog dialog, View rootView);
    }
}
