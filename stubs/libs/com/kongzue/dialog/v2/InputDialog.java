// Stand-in for kongzue dialog v2's InputDialog: a text field with OK / cancel, on android.app.AlertDialog.
// OK hands the text to its listener and leaves the dialog open; the caller closes it with doDismiss().
package com.kongzue.dialog.v2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import com.kongzue.dialog.listener.InputDialogOkButtonClickListener;

public class InputDialog {
    private final AlertDialog dialog;
    private final EditText input;

    private InputDialog(Context context, String title, String msg, String okText, InputDialogOkButtonClickListener okListener,
                        String cancelText, DialogInterface.OnClickListener cancelListener) {
        input = new EditText(context);
        input.setId(android.R.id.input);
        dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setView(input)
                .setPositiveButton(okText, null).setNegativeButton(cancelText, cancelListener).show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(v -> okListener.onClick(dialog, input.getText().toString()));
    }

    public static InputDialog show(Context context, String title, String msg, String okText, InputDialogOkButtonClickListener okListener,
                                   String cancelText, DialogInterface.OnClickListener cancelListener) {
        return new InputDialog(context, title, msg, okText, okListener, cancelText, cancelListener);
    }

    public InputDialog setDefaultInputHint(String hint) {
        input.setHint(hint);
        return this;
    }

    public void doDismiss() {
        dialog.dismiss();
    }
}
