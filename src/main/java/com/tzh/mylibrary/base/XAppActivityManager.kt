package com.tzh.mylibrary.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.Stack

/**
 * Keeps the app's open activities (the application registers it for their life-cycle), so
 * library code can reach the one in front.
 */
class XAppActivityManager private constructor() : Application.ActivityLifecycleCallbacks {

    private val activityStack = Stack<Activity>()

    /** The activity started last that is still open, or null. */
    fun currentActivity(): Activity? = if (activityStack.isEmpty()) null else activityStack.lastElement()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activityStack.add(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        // The resumed one comes to the top.
        if (activityStack.remove(activity)) {
            activityStack.add(activity)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        activityStack.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        private val instance = XAppActivityManager()

        @JvmStatic
        fun getInstance(): XAppActivityManager = instance
    }
}
