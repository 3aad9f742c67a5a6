/*
 * Holds a voucher lookup result as plain serializable data: a success flag, a message of any type
 * and a list of voucher entries. Each entry is a flat record of identifiers, an image location,
 * date strings, doctor names and types in three language variants, member details and audit
 * fields. No method computes or checks anything, and every field stays at its Java default (false,
 * 0 or null) until its setter is called.
 */
package ump.doctorlist.model;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable so an instance can be written with Java serialization, for example into
 * a Bundle, but that works only if every value it holds at that moment is serializable too.
 */
public class VoucherModel implements Serializable{

    /**
     * Field names keep the capitalised spelling of the data keys; a name-based JSON mapper such as
     * Gson matches keys to these exact names, so renaming a field changes which key fills it.
     */
    private boolean IsSuccess;
    /**
     * Typed as Object, so it can hold a string, a number, a map or null; when the model is
     * serialized the value held here must itself be serializable, or writing fails with
     * NotSerializableException.
     */
    private Object Message;
    /**
     * Null until setEVoucherList is called; the list is stored by reference, so changes made
     * through getEVoucherList are seen by every holder of this model.
     */
    private List<EVoucherListBean> EVoucherList;

    public boolean isIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.IsSuccess = IsSuccess;
    }

    public Object getMessage() {
        return Message;
    }

    public void setMessage(Object Message) {
        this.Message = Message;
    }

    public List<EVoucherListBean> getEVoucherList() {
        return EVoucherList;
    }

    public void setEVoucherList(List<EVoucherListBean> EVoucherList) {
        this.EVoucherList = EVoucherList;
    }

    /**
     * Static nested class, so entries can be created without an outer VoucherModel instance; it
     * implements Serializable because the outer list is written along with the model.
     */
    public static class EVoucherListBean implements Serializable{

        /**
         * An int rather than Integer, so an unset value reads as 0, not null.
         */
        private int ID;
        private String EVoucherNo;
        private String RefNo;
        private String ImageLocation;
        /**
         * Both date fields are plain strings with no parsing or format check here; VoucherDate and
         * VoucherDateInStr are stored independently and nothing keeps them in step.
         */
        private String VoucherDate;
        private String VoucherDateInStr;
        private String GetFilePath;
        private String DoctorCode;
        /**
         * The TC, SC and EN suffixes give three parallel copies of the doctor name, and of the
         * doctor type below; each is set separately and none falls back to another when null.
         */
        private String DoctorNameTC;
        private String DoctorNameSC;
        private String DoctorNameEN;
        private String DoctorTypeTC;
        private String DoctorTypeSC;
        private String DoctorTypeEN;
        private String UMPMemberCode;
        private String UMPMemberName;
        private String CreateDt;
        private String UpdateDt;
        private String CreateBy;
        private String UpdateBy;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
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

        public String getDoctorTypeTC() {
            return DoctorTypeTC;
        }

        public void setDoctorTypeTC(String DoctorTypeTC) {
            this.DoctorTypeTC = DoctorTypeTC;
        }

        public String getDoctorTypeSC() {
            return DoctorTypeSC;
        }

        public void setDoctorTypeSC(String DoctorTypeSC) {
            this.DoctorTypeSC = DoctorTypeSC;
        }

        public String getDoctorTypeEN() {
            return DoctorTypeEN;
        }

        public void setDoctorTypeEN(String DoctorTypeEN) {
            this.DoctorTypeEN = DoctorTypeEN;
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
