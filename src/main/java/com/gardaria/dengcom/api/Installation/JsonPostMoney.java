package com.gardaria.dengcom.api.Installation;

/**
 * Reply to consign.GetPostMoney. PostMoney is the freight as text, AddressRatio the percentage of
 * each goods' install cost charged at this address (e.g. "50").
 */
public class JsonPostMoney {

    public String msgcode;
    public data data;

    public String getMsgcode() {
        return msgcode;
    }

    public data getData() {
        return data;
    }

    public static class data {

        public String PostMoney;
        public String AddressRatio;

        public String getPostMoney() {
            return PostMoney;
        }

        public String getAddressRatio() {
            return AddressRatio;
        }
    }
}
