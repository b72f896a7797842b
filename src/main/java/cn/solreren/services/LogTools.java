/*
 * Logs debug and info messages tagged with the class's simple name; a null message is logged as
 * "null".
 */
package cn.solreren.services;

import android.util.Log;

public class LogTools {
    public static void debug(Class<?> cls, String msg) {
        Log.d(cls.getSimpleName(), String.valueOf(msg));
    }

    public static void info(Class<?> cls, String msg) {
        Log.i(cls.getSimpleName(), String.valueOf(msg));
    }
}
