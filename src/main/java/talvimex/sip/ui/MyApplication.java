/*
 * Sets up app-wide state at start: keeps the application context in a static field, initialises
 * the preference stores, and registers a lifecycle tracker for activities.
 */
package talvimex.sip.ui;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.tzh.mylibrary.base.XAppActivityManager;
import com.zaldalor.mylibrary.util.user.SPUtil;

import talvimex.sip.utils.CallBackPreferencesWrapper;

public class MyApplication extends Application {

    /**
     * Null until onCreate runs, so getContext must not be used before the application is created.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        // 库里的单例：偏好存储与当前界面
        SPUtil.init(this);
        // Must run before any code reads the callback preferences.
        CallBackPreferencesWrapper.init(this);
        registerActivityLifecycleCallbacks(XAppActivityManager.getInstance());
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Whether the device runs at least the given API level.
     */
    public static boolean isCompatible(int apiLevel) {
        // On a device at API 30, isCompatible(29) and isCompatible(30) are true and
        // isCompatible(31) is false.
        return Build.VERSION.SDK_INT >= apiLevel;
    }
}
