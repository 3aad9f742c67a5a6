// Stand-in for kongzue dialog v2's DialogSettings: the global look settings (the stand-in dialogs ignore them).
package com.kongzue.dialog.v2;

public class DialogSettings {
    public static boolean use_blur;
    public static int style;
}
