/*
 * Builds a list pairing each display label with an order status value by index, each pair stored
 * as a map under ORDER_NAME and ORDER_VALUE.
 */
package com.gardaria.dengcom.utils.order;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrderListValue {
    /**
     * Must line up with value by position; several statuses get an empty label.
     */
    private String[] name = {"确认付款","","支付尾款","","","确定收货","确定安装","评论","",""};
    private String[] value = {"ToBeProcessed","AuditDeposit","ToBePayEnd","PendingAudit","ToBeShipped","Shipped","ToBeInstall","TheReceiptOfGoods","HasBeenCanceled","Complete"};
    public static ArrayList<Map<String,String>> orderlist;

    public ArrayList<Map<String, String>> getOrderlistValue() {
        ArrayList<Map<String,String>> orderlist = new ArrayList<Map<String, String>>();
        // The count comes from name, so value needs at least as many entries.
        for (int i = 0; i <name.length ; i++) {
            Map<String,String> map = new HashMap<String,String>();
            map.put("ORDER_NAME",name[i]);
            map.put("ORDER_VALUE",value[i]);
            orderlist.add(map);
        }
        return orderlist;

    }
}
