package com.gardaria.dengcom.api.checkup;

/**
 * Reply to config.ver. Ver is the newest version as digits and dots (e.g. "1.0.1"), UpPath the
 * download address of its apk, WelcomeImg the start image.
 */
public class CheckUp {

    public String msgcode;
    public data data;

    public String getMsgcode() {
        return msgcode;
    }

    public data getData() {
        return data;
    }

    public static class data {

        public String Ver;
        public String UpPath;
        public String WelcomeImg;

        public String getVer() {
            return Ver;
        }

        public String getUpPath() {
            return UpPath;
        }

        public String getWelcomeImg() {
            return WelcomeImg;
        }
    }
}
