package com.gardaria.dengcom.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/* 日期转换工具类 */
public class DateUtil {

    /**
     * Builds a relative label from a millisecond timestamp. Example: 150 seconds ago gives "2分钟前"
     * by integer division. A future time gives a negative value, which yields "刚刚".
     */
    public static String dateFormat(long timeStamp){
        String timeformat = "";
        // timeStamp is in milliseconds; the comparisons below work in seconds
        long current = System.currentTimeMillis() / 1000;
        long seconds = current - timeStamp / 1000;
        if(seconds< 60){
            timeformat = "刚刚";
        }else if(seconds< 60*60){
            timeformat = (seconds/60)+"分钟前";
        }else if(current %(24*3600) > seconds){
            timeformat = "今天";
        }else if(current %(24*3600)+(24*3600) > seconds){
            timeformat = "昨天";
        }else{
            // hh is the 12-hour hour field. format accepts the long as milliseconds.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
            timeformat = sdf.format(timeStamp);
        }
        return timeformat;
    }
}
