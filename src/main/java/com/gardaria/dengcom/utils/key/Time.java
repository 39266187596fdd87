/*
 * Formats the current moment two ways and returns both in one map under CODE_TIME and URL_TIME.
 */
package com.gardaria.dengcom.utils.key;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/*
* 获取时间
* 时间规则
* */

public class Time {
    public static Map<String,String> getTime(){
        SimpleDateFormat CodeTime = new SimpleDateFormat("yyyyMMddHHmmss");
        SimpleDateFormat UrlTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // One Date feeds both formatters, so the compact and dashed strings name the same second
        // in the default time zone.
        Date curDate = new Date(System.currentTimeMillis());
        String code = CodeTime.format(curDate);
        String url = UrlTime.format(curDate);
        Map<String,String> map = new HashMap<>();
        map.put("CODE_TIME",code);
        map.put("URL_TIME",url);
        return map;
    }
}
