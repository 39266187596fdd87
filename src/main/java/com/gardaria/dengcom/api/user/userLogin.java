package com.gardaria.dengcom.api.user;

/**
 * Reply to member.Login, member.AutoLogin and member.reg. The whole reply text is stored and parsed
 * again later, so data must keep UserName and PasswordCode.
 */
public class userLogin {

    public String msgcode;
    public String domsg;
    public data data;

    public String getMsgcode() {
        return msgcode;
    }

    public String getDomsg() {
        return domsg;
    }

    public data getData() {
        return data;
    }

    /**
     * The logged-in member. PasswordCode is the stored password hash that auto login signs with.
     */
    public static class data {

        public String Id;
        public String UserName;
        public String NickName;
        public String Gender;
        public String HeadImage;
        public String TypeName;
        public String PasswordCode;

        public String getId() {
            return Id;
        }

        public String getUserName() {
            return UserName;
        }

        public String getNickName() {
            return NickName;
        }

        public String getGender() {
            return Gender;
        }

        public String getHeadImage() {
            return HeadImage;
        }

        public String getTypeName() {
            return TypeName;
        }

        public String getPasswordCode() {
            return PasswordCode;
        }
    }
}
