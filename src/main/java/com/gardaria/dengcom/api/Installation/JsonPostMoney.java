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

    public void setMsgcode(String msgcode) {
        this.msgcode = msgcode;
    }

    public data getData() {
        return data;
    }

    public void setData(data data) {
        this.data = data;
    }

    public static class data {

        public String PostMoney;
        public String AddressRatio;

        public String getPostMoney() {
            return PostMoney;
        }

        public void setPostMoney(String PostMoney) {
            this.PostMoney = PostMoney;
        }

        public String getAddressRatio() {
            return AddressRatio;
        }

        public void setAddressRatio(String AddressRatio) {
            this.AddressRatio = AddressRatio;
        }
    }
}
