package com.evvanor.common.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtil {

    /**
     * Whether now lies between start and end ("yyyy-MM-dd HH:mm:ss", device time zone). An unreadable
     * time counts as not inside.
     */
    public static boolean checkDownTime(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            Date now = new Date();
            return !now.before(format.parse(start)) && !now.after(format.parse(end));
        } catch (ParseException e) {
            return false;
        }
    }
}
