/*
 * Holds one e-voucher lookup result: a success flag, a message and a nested EVoucherBean with the
 * voucher record. There is no logic, only getters and setters. Field names begin with capitals, so
 * any mapper that binds by field name will expect keys spelled exactly that way. Each value, dates
 * included, is kept as a String with no conversion.
 */
package ump.doctorlist.model;

/**
 * 电子订单model
 */
public class EVoucherModel {

    /**
     * May be null, for example when IsSuccess is false and no voucher came back. Callers should
     * check before reading its fields.
     */
    private EVoucherBean EVoucher;
    private boolean IsSuccess;
    private String Message;

    public EVoucherBean getEVoucher() {
        return EVoucher;
    }

    public void setEVoucher(EVoucherBean EVoucher) {
        this.EVoucher = EVoucher;
    }

    /**
     * Getter name keeps "Is" twice because it is built from the field IsSuccess.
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

    /**
     * Static nested class, so it can be created without an outer EVoucherModel instance.
     */
    public static class EVoucherBean {

        /**
         * ID and codes are Strings, so comparisons must use equals, not numeric checks.
         */
        private String ID;
        private String EVoucherNo;
        private String RefNo;
        private String ImageLocation;
        /**
         * VoucherDate and VoucherDateInStr are separate Strings. Nothing here derives one from the
         * other, so each must be set on its own.
         */
        private String VoucherDate;
        private String VoucherDateInStr;
        /**
         * Field name already starts with "Get", which gives the getter getGetFilePath.
         */
        private String GetFilePath;
        private String DoctorCode;
        /**
         * The doctor name comes in TC, SC and EN variants, and the caller picks one.
         */
        private String DoctorNameTC;
        private String DoctorNameSC;
        private String DoctorNameEN;
        private String UMPMemberCode;
        private String UMPMemberName;
        /**
         * Creation and update stamps stay raw Strings. Parsing them into dates is left to callers.
         */
        private String CreateDt;
        private String UpdateDt;
        private String CreateBy;
        private String UpdateBy;

        public String getID() {
            return ID;
        }

        public void setID(String ID) {
            this.ID = ID;
        }

        public String getEVoucherNo() {
            return EVoucherNo;
        }

        public void setEVoucherNo(String EVoucherNo) {
            this.EVoucherNo = EVoucherNo;
        }

        public String getRefNo() {
            return RefNo;
        }

        public void setRefNo(String RefNo) {
            this.RefNo = RefNo;
        }

        public String getImageLocation() {
            return ImageLocation;
        }

        public void setImageLocation(String ImageLocation) {
            this.ImageLocation = ImageLocation;
        }

        public String getVoucherDate() {
            return VoucherDate;
        }

        public void setVoucherDate(String VoucherDate) {
            this.VoucherDate = VoucherDate;
        }

        public String getVoucherDateInStr() {
            return VoucherDateInStr;
        }

        public void setVoucherDateInStr(String VoucherDateInStr) {
            this.VoucherDateInStr = VoucherDateInStr;
        }

        public String getGetFilePath() {
            return GetFilePath;
        }

        public void setGetFilePath(String GetFilePath) {
            this.GetFilePath = GetFilePath;
        }

        public String getDoctorCode() {
            return DoctorCode;
        }

        public void setDoctorCode(String DoctorCode) {
            this.DoctorCode = DoctorCode;
        }

        public String getDoctorNameTC() {
            return DoctorNameTC;
        }

        public void setDoctorNameTC(String DoctorNameTC) {
            this.DoctorNameTC = DoctorNameTC;
        }

        public String getDoctorNameSC() {
            return DoctorNameSC;
        }

        public void setDoctorNameSC(String DoctorNameSC) {
            this.DoctorNameSC = DoctorNameSC;
        }

        public String getDoctorNameEN() {
            return DoctorNameEN;
        }

        public void setDoctorNameEN(String DoctorNameEN) {
            this.DoctorNameEN = DoctorNameEN;
        }

        public String getUMPMemberCode() {
            return UMPMemberCode;
        }

        public void setUMPMemberCode(String UMPMemberCode) {
            this.UMPMemberCode = UMPMemberCode;
        }

        public String getUMPMemberName() {
            return UMPMemberName;
        }

        public void setUMPMemberName(String UMPMemberName) {
            this.UMPMemberName = UMPMemberName;
        }

        public String getCreateDt() {
            return CreateDt;
        }

        public void setCreateDt(String CreateDt) {
            this.CreateDt = CreateDt;
        }

        public String getUpdateDt() {
            return UpdateDt;
        }

        public void setUpdateDt(String UpdateDt) {
            this.UpdateDt = UpdateDt;
        }

        public String getCreateBy() {
            return CreateBy;
        }

        public void setCreateBy(String CreateBy) {
            this.CreateBy = CreateBy;
        }

        public String getUpdateBy() {
            return UpdateBy;
        }

        public void setUpdateBy(String UpdateBy) {
            this.UpdateBy = UpdateBy;
        }
    }
}
