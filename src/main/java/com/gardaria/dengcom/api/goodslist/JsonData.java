package com.gardaria.dengcom.api.goodslist;

import com.gardaria.dengcom.api.data;

/**
 * Reply to goods.info: msgcode "0" and the goods entry in data.
 */
public class JsonData {

    public String msgcode;
    public data data;

    public String getMsgcode() {
        return msgcode;
    }

    public data getData() {
        return data;
    }
}
