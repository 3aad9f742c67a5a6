package ump.doctorlist.model;

/**
 * Member API reply {success, message}. Field names are the JSON keys.
 */
public class BaseBean {
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
