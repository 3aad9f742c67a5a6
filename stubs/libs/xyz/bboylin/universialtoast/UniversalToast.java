// Stand-in for UniversalToast (xyz.bboylin.universialtoast): shows the text as a plain android.widget.Toast.
package xyz.bboylin.universialtoast;

import android.content.Context;
import android.widget.Toast;

public class UniversalToast {
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    private final Toast toast;

    private UniversalToast(Toast toast) {
        this.toast = toast;
    }

    public static UniversalToast makeText(Context context, CharSequence text, int duration) {
        return new UniversalToast(Toast.makeText(context, text == null ? "" : text, duration));
    }

    /**
     * Shows the same plain toast as showSuccess, without the library's warning style.
     */
    public void showWarning() {
        toast.show();
    }

    public void showSuccess() {
        toast.show();
    }
}
