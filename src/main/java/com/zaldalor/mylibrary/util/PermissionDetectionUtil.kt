/*
 * Gates features behind runtime permissions for photos, contacts and audio recording. Each entry
 * checks the permissions first and calls the listener's ok() at once if they are granted.
 * Otherwise it shows a HintDialog explaining the need, then either requests the permissions or
 * opens this app's system settings page. For checkPhonePermissionType results, 0 means granted, -1
 * means the permission can still be requested and other values send the user to settings. Only
 * success reaches the listener: a cancel or a denial never calls back.
 */
package com.zaldalor.mylibrary.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.permissionx.guolindev.PermissionX
import com.tzh.mylibrary.base.XAppActivityManager
import com.tzh.mylibrary.util.OnPermissionCallBackListener
import com.tzh.mylibrary.util.PermissionXUtil
import com.tzh.mylibrary.util.checkPhonePermissionType

/**
 *  联系人权限调用存在问题需要单独的处理
 */
object PermissionDetectionUtil {

    /**
     * Handles the photo and video permissions. On -1, confirming the dialog requests them, granted
     * calls ok(), denyForever opens settings and undetermined does nothing. On any other non-zero
     * result, confirming goes straight to settings.
     */
    fun detection(context: Activity, listener: DetectionListener) {
        val photoPermissions = getPhotoPermissions()
        when (checkPhonePermissionType(photoPermissions, context)) {
            -1 -> {
                HintDialog(context, object : HintDialog.HintListener {
                    override fun onOkClick() {
                        // Builds a fresh list with the same contents as photoPermissions.
                        PermissionXUtil.requestAnyPermission(context, getPhotoPermissions(), object : PermissionXUtil.ResultListener {

                            override fun granted(list: MutableList<String>) {
                                listener.ok()
                            }

                            override fun denyForever(list: MutableList<String>) {
                                openSetting(context)
                            }

                            override fun undetermined(list: MutableList<String>) {

                            }
                        })
                    }
                    override fun onCancelClick() {

                    }
                }).show("该功能需要获取手机存储读取权限以用于选择图片视频，是否继续?", "获取", "取消")
            }
            0 -> {
                listener.ok()
            }
            else -> {
                HintDialog(context, object : HintDialog.HintListener {
                    override fun onOkClick() {
                        openSetting(context)
                    }
                    override fun onCancelClick() {

                    }
                }).show("该功能需要相册权限,否则无法正常使用,请前往应用设置进行授权。", "去授权", "拒绝")
            }
        }
    }

    /**
     * Handles contacts by calling PermissionX directly rather than through PermissionXUtil. The
     * activity must be a FragmentActivity, or the cast inside the dialog throws
     * ClassCastException.
     */
    fun getContactPermission(activity: Activity, listener: DetectionListener) {
        val list = mutableListOf<String>()
        list.add(Manifest.permission.WRITE_CONTACTS)
        list.add(Manifest.permission.READ_CONTACTS)
        when (checkPhonePermissionType(list, activity)) {
            -1 -> {
                HintDialog(activity, object : HintDialog.HintListener {
                    override fun onOkClick() {

                        val requestPermissions = PermissionX.init(activity as FragmentActivity)
                            .permissions(list)
                        // If the user has already denied, PermissionX shows this reason dialog for
                        // the denied entries before asking again.
                        requestPermissions.onExplainRequestReason { scope, deniedList ->
                            val message = "即将重新申请#权限"
                            scope.showRequestReasonDialog(deniedList, message, "确定", "取消")
                        }
                        // The request needs both the write and read permissions. Granting only one
                        // still leads to the settings page.
                        requestPermissions.request { allGranted, _, _ ->
                            if (allGranted) {
                                listener.ok()
                            } else {
                                openSetting(activity)
                            }
                        }
                    }
                    override fun onCancelClick() {

                    }
                }).show("将获取您的手机通讯录，通过手机通讯录便于快速的发送短信，需要您授予通讯录的权限", "获取", "取消")
            }
            0 -> {
                listener.ok()
            }
            else -> {
                HintDialog(activity, object : HintDialog.HintListener {
                    override fun onOkClick() {
                        openSetting(activity)
                    }
                    override fun onCancelClick() {

                    }
                }).show("该功能需要手机通讯录权限,否则无法正常使用,请前往应用设置进行授权。", "去授权", "拒绝")
            }
        }
    }

    /**
     * Takes only a Context, so it checks READ_CONTACTS through PackageManager instead of
     * checkPhonePermissionType. The check doesn't separate "can ask" from "denied forever", so
     * every non-granted case shows the request dialog.
     */
    fun contacts(context: Context, listener: DetectionListener) {
        val permis = Manifest.permission.READ_CONTACTS
        val pm: PackageManager = context.packageManager
        val permission: Int = pm.checkPermission(permis, context.packageName)
        if (permission == PackageManager.PERMISSION_GRANTED) {
            listener.ok()
        } else {
            val dialog = HintDialog(context, object : HintDialog.HintListener {
                override fun onCancelClick() {

                }
                override fun onOkClick() {
                    // The request needs an activity, so it borrows the current foreground
                    // activity, which must be an AppCompatActivity for the cast to succeed.
                    val currentActivity = XAppActivityManager.getInstance()
                        .currentActivity() as AppCompatActivity
                    PermissionXUtil.requestAnyPermission(
                        currentActivity,
                        Manifest.permission.READ_CONTACTS,
                        object : OnPermissionCallBackListener {
                            // Only a grant is handled here. A permanent denial leaves the user
                            // without a settings redirect.
                            override fun granted(list: MutableList<String>) {
                                listener.ok()
                            }
                            override fun undetermined(list: MutableList<String>) {
                            }
                            override fun denyForever(list: MutableList<String>) {
                            }
                        }
                    )
                }
            })
            dialog.show("该功能需要获取手机联系人权限用于快速选择通讯录好友，是否继续?", "获取", "取消")
        }
    }

    /**
     * Chooses the permissions by SDK level. On API 33 (TIRAMISU) and above it returns the media
     * image and video permissions, and below that read and write external storage. Either way the
     * list has two entries.
     */
    fun getPhotoPermissions(): MutableList<String> {
        val permissions = mutableListOf<String>()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES)
            permissions.add(Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        return permissions
    }

    /**
     * Returns the raw checkPhonePermissionType code (0, -1 or other) so callers can branch on it
     * themselves.
     */
    fun checkAnyPermission(activity: Activity, list: List<String>): Int {
        return checkPhonePermissionType(list, activity)
    }

    /**
     * Opens the app details screen for this package, where the user can grant permissions by hand.
     */
    fun openSetting(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.parse("package:${context.packageName}")
        intent.data = uri
        context.startActivity(intent)
    }

    /**
     * Uses the current foreground activity instead of taking one. Any non-zero code, including the
     * settings case, goes through the request dialog. Only a denyForever from that request leads
     * to settings.
     */
    fun getAgoraPermission(listener: DetectionListener) {
        val activity = XAppActivityManager.getInstance().currentActivity() as Activity
        val permissions = mutableListOf<String>()
        permissions.add(Manifest.permission.RECORD_AUDIO)
        when (checkPhonePermissionType(permissions, activity)) {
            0 -> {
                listener.ok()
            }
            else -> {
                HintDialog(activity, object : HintDialog.HintListener {
                    override fun onOkClick() {
                        PermissionXUtil.requestAnyPermission(activity, permissions, object : PermissionXUtil.ResultListener {
                            override fun granted(list: MutableList<String>) {
                                listener.ok()
                            }
                            override fun undetermined(list: MutableList<String>) {
                            }
                            override fun denyForever(list: MutableList<String>) {
                                openSetting(activity)
                            }
                        })
                    }

                    override fun onCancelClick() {

                    }
                }).show("即将申请录音权限用于网络通话功能，是否确定申请?", "获取", "取消")
            }
        }
    }

    /**
     * Receives only success. Callers get no signal for denial or cancel.
     */
    interface DetectionListener {
        fun ok()
    }

}
