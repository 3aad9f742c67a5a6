/*
 * Builds a table from server codes to user texts once, at construction, by reading string
 * resources through App's context.
 */
package ump.doctorlist.util;

import java.util.HashMap;

import ump.doctorlist.App;
import ump.doctorlist.R;

/** Server message codes to the texts shown to the user, in the app's language; an unknown code maps to itself. */
public class MessageCodeMaping {
    /**
     * An anonymous HashMap subclass whose get falls back to the key, so get("X") with no entry
     * gives "X". Other lookups such as getOrDefault and containsKey are not changed.
     */
    public final HashMap<String, String> codeMaping = new HashMap<String, String>() {
        @Override
        public String get(Object key) {
            String text = super.get(key);
            return text != null ? text : (String) key;
        }
    };

    public MessageCodeMaping() {
        // Texts are resolved here in the language of that moment; a later language change shows
        // only in a newly built MessageCodeMaping.
        put("USER_NOT_EXIST", R.string.code_user_not_exist);
        put("PASSWORD_ERROR", R.string.code_password_error);
        put("USER_EXIST", R.string.code_user_exist);
        put("SMS_CODE_ERROR", R.string.code_sms_code_error);
        put("PHONE_EXIST", R.string.code_phone_exist);
        put("PARAM_ERROR", R.string.code_param_error);
        put("TOKEN_INVALID", R.string.code_token_invalid);
        put("VOUCHER_NOT_FOUND", R.string.code_voucher_not_found);
        put("VOUCHER_LINKED", R.string.code_voucher_linked);
    }

    private void put(String code, int text) {
        codeMaping.put(code, App.getInstance().getString(text));
    }
}
