// Stand-in for kongzue dialog v2's InputDialogOkButtonClickListener: OK of an InputDialog with the typed text.
package com.kongzue.dialog.listener;

import android.app.Dialog;

public interface InputDialogOkButtonClickListener {
    void onClick(Dialog dialog, String inputText);
}
