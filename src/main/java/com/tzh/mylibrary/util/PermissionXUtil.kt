package com.tzh.mylibrary.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.permissionx.guolindev.PermissionX

private const val ASKED_PREFS = "permission_asked"

/**
 * 0: all granted; -1: some not granted and they may be asked for; 1: some were asked for, denied
 * and may not be asked again (only the settings screen can grant them).
 */
fun checkPhonePermissionType(list: List<String>, activity: Activity): Int {
    val denied = list.filter {
        ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
    }
    if (denied.isEmpty()) {
        return 0
    }
    val asked = activity.getSharedPreferences(ASKED_PREFS, Context.MODE_PRIVATE)
    val forever = denied.any {
        asked.getBoolean(it, false) && !ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
    }
    return if (forever) 1 else -1
}

object PermissionXUtil {

    interface ResultListener : OnPermissionCallBackListener

    fun requestAnyPermission(activity: Activity, permission: String, listener: OnPermissionCallBackListener) {
        requestAnyPermission(activity, mutableListOf(permission), listener)
    }

    /**
     * Asks for the permissions (the activity must be a FragmentActivity) and tells the listener
     * the outcome; denied ones that may not be asked again go to denyForever.
     */
    fun requestAnyPermission(activity: Activity, list: List<String>, listener: OnPermissionCallBackListener) {
        val asked = activity.getSharedPreferences(ASKED_PREFS, Context.MODE_PRIVATE).edit()
        list.forEach { asked.putBoolean(it, true) }
        asked.apply()
        PermissionX.init(activity as FragmentActivity)
            .permissions(list)
            .request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    listener.granted(grantedList)
                } else {
                    val forever = deniedList.filter {
                        !ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
                    }.toMutableList()
                    if (forever.isNotEmpty()) {
                        listener.denyForever(forever)
                    } else {
                        listener.undetermined(deniedList)
                    }
                }
            }
    }
}
