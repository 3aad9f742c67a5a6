/*
 * Holds the bare success flag and message of a response, with no payload.
 */
package ump.doctorlist.model;

public class HkResBase {
//    "IsSuccess": true,
//            "Message": null

    private boolean IsSuccess;
    private String Message;

    /**
     * An unset flag stays false.
     */
    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }
}
