/*
 * Formats epoch milliseconds as text in the device's default time zone; each call builds its own
 * formatter, so threads share no formatter state.
 */
package cn.solreren.services;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeTools {
    /** 时间数字串，如 20241231235959 */
    public static String getTimeNum(long time) {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date(time));
    }

    /** 显示用的时间，如 12-31 23:59 */
    public static String generateTimeStr(long time) {
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }
}
