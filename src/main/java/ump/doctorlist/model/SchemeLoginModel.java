/*
 * Holds a scheme login response: a member name, a disclaimer and disclaimer title in three
 * language variants, medical and dental access codes, a success flag, a message code with three
 * message texts, and a list of menu items. There is no logic, only getters and setters whose names
 * mirror the underscored field names. Each language appears as a separate field with the suffix
 * _en, _tc or _sc, so a caller chooses the variant itself.
 */
package ump.doctorlist.model;

import java.util.List;

public class SchemeLoginModel {


    /**
     * member_name : string
     * disclaimer_en : string
     * disclaimer_tc : string
     * disclaimer_sc : string
     * disclaimer_title_en : string
     * disclaimer_title_sc : string
     * disclaimer_title_tc : string
     * medical_access_code : string
     * dental_access_code : string
     * is_success : true
     * message_code : string
     * message_en : string
     * message_tc : string
     * message_sc : string
     * menu_item : [{"seq":0,"item_en":"string","item_tc":"string","item_sc":"string"}]
     */

    private String member_name;
    /**
     * The disclaimer body and title each come in three parallel fields. A caller showing one
     * language must read the matching suffix from both.
     */
    private String disclaimer_en;
    private String disclaimer_tc;
    private String disclaimer_sc;
    private String disclaimer_title_en;
    private String disclaimer_title_sc;
    private String disclaimer_title_tc;
    /**
     * The two access codes are independent Strings. Either may be null if it was never set.
     */
    private String medical_access_code;
    private String dental_access_code;
    /**
     * is_success stands apart from message_code. The code and the three message texts are kept
     * whatever the flag says, and nothing here links them.
     */
    private boolean is_success;
    private String message_code;
    private String message_en;
    private String message_tc;
    private String message_sc;
    /**
     * Null until set. The setter stores the caller's list reference as is.
     */
    private List<MenuItemBean> menu_item;

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getDisclaimer_en() {
        return disclaimer_en;
    }

    public void setDisclaimer_en(String disclaimer_en) {
        this.disclaimer_en = disclaimer_en;
    }

    public String getDisclaimer_tc() {
        return disclaimer_tc;
    }

    public void setDisclaimer_tc(String disclaimer_tc) {
        this.disclaimer_tc = disclaimer_tc;
    }

    public String getDisclaimer_sc() {
        return disclaimer_sc;
    }

    public void setDisclaimer_sc(String disclaimer_sc) {
        this.disclaimer_sc = disclaimer_sc;
    }

    public String getDisclaimer_title_en() {
        return disclaimer_title_en;
    }

    public void setDisclaimer_title_en(String disclaimer_title_en) {
        this.disclaimer_title_en = disclaimer_title_en;
    }

    public String getDisclaimer_title_tc() {
        return disclaimer_title_tc;
    }

    public void setDisclaimer_title_tc(String disclaimer_title_tc) {
        this.disclaimer_title_tc = disclaimer_title_tc;
    }

    public String getDisclaimer_title_sc() {
        return disclaimer_title_sc;
    }

    public void setDisclaimer_title_sc(String disclaimer_title_sc) {
        this.disclaimer_title_sc = disclaimer_title_sc;
    }

    public String getMedical_access_code() {
        return medical_access_code;
    }

    public void setMedical_access_code(String medical_access_code) {
        this.medical_access_code = medical_access_code;
    }

    public String getDental_access_code() {
        return dental_access_code;
    }

    public void setDental_access_code(String dental_access_code) {
        this.dental_access_code = dental_access_code;
    }

    /**
     * Getter keeps "is" twice because it is formed from the field is_success.
     */
    public boolean isIs_success() {
        return is_success;
    }

    public void setIs_success(boolean is_success) {
        this.is_success = is_success;
    }

    public String getMessage_code() {
        return message_code;
    }

    public void setMessage_code(String message_code) {
        this.message_code = message_code;
    }

    public String getMessage_en() {
        return message_en;
    }

    public void setMessage_en(String message_en) {
        this.message_en = message_en;
    }

    public String getMessage_tc() {
        return message_tc;
    }

    public void setMessage_tc(String message_tc) {
        this.message_tc = message_tc;
    }

    public String getMessage_sc() {
        return message_sc;
    }

    public void setMessage_sc(String message_sc) {
        this.message_sc = message_sc;
    }

    public List<MenuItemBean> getMenu_item() {
        return menu_item;
    }

    public void setMenu_item(List<MenuItemBean> menu_item) {
        this.menu_item = menu_item;
    }

    /**
     * Static nested class, one menu entry: an int seq and the item text in three language
     * variants.
     */
    public static class MenuItemBean {
        /**
         * seq : 0
         * item_en : string
         * item_tc : string
         * item_sc : string
         */

        private int seq;
        private String item_en;
        private String item_tc;
        private String item_sc;

        public int getSeq() {
            return seq;
        }

        public void setSeq(int seq) {
            this.seq = seq;
        }

        /**
         * Each text variant is independent. A missing language leaves that field null, with no
         * fallback here.
         */
        public String getItem_en() {
            return item_en;
        }

        public void setItem_en(String item_en) {
            this.item_en = item_en;
        }

        public String getItem_tc() {
            return item_tc;
        }

        public void setItem_tc(String item_tc) {
            this.item_tc = item_tc;
        }

        public String getItem_sc() {
            return item_sc;
        }

        public void setItem_sc(String item_sc) {
            this.item_sc = item_sc;
        }
    }
}
