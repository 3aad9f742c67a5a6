/*
 * Reply shape for a member call: a success flag and a message at the top, with the user's details
 * nested under data as the inner User. No setters exist, so values arrive only by reflection, as a
 * JSON parser fills them.
 */
package ump.doctorlist.model;

/**
 * Member API reply: {success, message, data:{accessToken, name, userId, headImg, familyName,
 * mobilePhoneNumber, mail}}. Field names are the JSON keys.
 */
public class User_Reg {
    private boolean success;
    private String message;
    /**
     * Null whenever the reply carries no data key, so check it before reading any User field
     * through getData().
     */
    private User data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public User getData() {
        return data;
    }

    /**
     * Static nested, so a parser can create it without an enclosing User_Reg instance.
     */
    public static class User {
        private String accessToken;
        private String name;
        private String userId;
        private String headImg;
        private String familyName;
        private String mobilePhoneNumber;
        private String mail;

        public String getAccessToken() {
            return accessToken;
        }

        public String getName() {
            return name;
        }

        public String getUserId() {
            return userId;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getFamilyName() {
            return familyName;
        }

        public String getMobilePhoneNumber() {
            return mobilePhoneNumber;
        }

        public String getMail() {
            return mail;
        }
    }
}
