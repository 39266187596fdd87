package com.gardaria.dengcom.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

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
        // Seconds since local midnight (the device's time zone), not UTC midnight
        long today = (current + TimeZone.getDefault().getOffset(current * 1000) / 1000) % (24*3600);
        if(seconds< 60){
            timeformat = "刚刚";
        }else if(seconds< 60*60){
            timeformat = (seconds/60)+"分钟前";
        }else if(today > seconds){
            timeformat = "今天";
        }else if(today+(24*3600) > seconds){
            timeformat = "昨天";
        }else{
            // HH is the 24-hour hour field. format accepts the long as milliseconds.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            timeformat = sdf.format(timeStamp);
        }
        return timeformat;
    }
}
