package ump.doctorlist.util;

/** Input format checks for the member forms. */
public class TxtUtils {
    public static boolean chickedEmail(String email) {
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /** 8 to 11 digits. */
    public static boolean chickedPhone(String phone) {
        return phone != null && phone.matches("\\d{8,11}");
    }

    /** 6 to 16 characters with both letters and digits (string pwd_tips). */
    public static boolean chickedPwd(String pwd) {
        return pwd != null && pwd.matches("(?=.*[A-Za-z])(?=.*\\d)\\S{6,16}");
    }
}
