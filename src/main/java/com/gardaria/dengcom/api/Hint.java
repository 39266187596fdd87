package com.gardaria.dengcom.api;

/**
 * Plain reply with a code and a message, e.g. to member.LogOut: msgcode "0" means done, otherwise
 * domsg says why not.
 */
public class Hint {

    public String msgcode;
    public String domsg;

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
}
