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

    public void setMsgcode(String msgcode) {
        this.msgcode = msgcode;
    }

    public String getDomsg() {
        return domsg;
    }

    public void setDomsg(String domsg) {
        this.domsg = domsg;
    }

    public data getData() {
        return data;
    }

    public void setData(data data) {
        this.data = data;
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

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getNickName() {
            return NickName;
        }

        public void setNickName(String NickName) {
            this.NickName = NickName;
        }

        public String getGender() {
            return Gender;
        }

        public void setGender(String Gender) {
            this.Gender = Gender;
        }

        public String getHeadImage() {
            return HeadImage;
        }

        public void setHeadImage(String HeadImage) {
            this.HeadImage = HeadImage;
        }

        public String getTypeName() {
            return TypeName;
        }

        public void setTypeName(String TypeName) {
            this.TypeName = TypeName;
        }

        public String getPasswordCode() {
            return PasswordCode;
        }

        public void setPasswordCode(String PasswordCode) {
            this.PasswordCode = PasswordCode;
        }
    }
}
