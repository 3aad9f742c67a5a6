package ump.doctorlist.util;

import java.util.HashMap;

/** Server message codes to the texts shown to the user; an unknown code maps to itself. */
public class MessageCodeMaping {
    public final HashMap<String, String> codeMaping = new HashMap<String, String>() {
        @Override
        public String get(Object key) {
            String text = super.get(key);
            return text != null ? text : (String) key;
        }
    };

    public MessageCodeMaping() {
        codeMaping.put("USER_NOT_EXIST", "This user does not exist");
        codeMaping.put("PASSWORD_ERROR", "Incorrect password");
        codeMaping.put("USER_EXIST", "This user already exists");
        codeMaping.put("SMS_CODE_ERROR", "Incorrect verification code");
        codeMaping.put("PHONE_EXIST", "This mobile phone number is already registered");
        codeMaping.put("PARAM_ERROR", "Invalid request data");
        codeMaping.put("TOKEN_INVALID", "Your login has expired, please log in again");
        codeMaping.put("VOUCHER_NOT_FOUND", "Medical document not found");
        codeMaping.put("VOUCHER_LINKED", "This medical document is already linked");
    }
}
