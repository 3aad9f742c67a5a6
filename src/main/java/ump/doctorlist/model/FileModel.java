/*
 * Holds a file-download result: a name, file content as Base64, a success flag and a message. The
 * two file fields are typed Object, so a caller must cast or convert them before use.
 */
package ump.doctorlist.model;

public class FileModel {

    /**
     * FileName :
     * FileInBase64 :
     * IsSuccess : true
     * Message :
     */

    private Object FileName;
    /**
     * Typed Object, not String, so getters return whatever value was set and callers must cast it.
     */
    private Object FileInBase64;
    private boolean IsSuccess;
    private String Message;

    public Object getFileName() {
        return FileName;
    }

    public void setFileName(Object FileName) {
        this.FileName = FileName;
    }

    public Object getFileInBase64() {
        return FileInBase64;
    }

    public void setFileInBase64(Object FileInBase64) {
        this.FileInBase64 = FileInBase64;
    }

    /**
     * Getter keeps "Is" twice because it is formed from the field IsSuccess.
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
