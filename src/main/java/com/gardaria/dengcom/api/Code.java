package com.gardaria.dengcom.api;

/**
 * Reply to member.sendMobile: msgcode "0" means the SMS code was sent, otherwise domsg says why not.
 */
public class Code {

    public String msgcode;
    public String domsg;

    public String getMsgcode() {
        return msgcode;
    }

    public String getDomsg() {
        return domsg;
    }
}
