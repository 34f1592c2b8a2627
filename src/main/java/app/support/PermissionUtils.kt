/*
 * Requests camera, storage and notification permissions through PermissionRequester, picks the
 * permission set by Android version, and reports one boolean to an optional PermissionCallback.
 * When a version needs nothing, the callback gets true at once and no request is made. Otherwise a
 * grant maps to true and any denial maps to false, and the list of denied permissions is
 * discarded. A granted notification request also runs NotificationInitializer.initAllNotifications
 * before the callback.
 */
package app.support

import android.Manifest
import android.content.Context
import android.os.Build
import android.util.Log

object PermissionUtils {
    fun requestCameraPermission(context: Context, callback: PermissionCallback?) {
        // From Android 10 (Q) only the camera is requested, while older versions also ask to read
        // and write external storage.
        val cameraPermissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            arrayOf(Manifest.permission.CAMERA)
        } else {
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        }


        // An empty set reports true without calling the requester.
        if (cameraPermissions.isEmpty()) {
            callback?.onResult(true)
            return
        }

        PermissionRequester.request(context, cameraPermissions, object : PermissionRequester.PermissionResultListener {
            override fun onGranted() {
                callback?.onResult(true)
            }

            override fun onDenied(deniedPermissions: List<String>) {
                // Any denial reports false, even when only the storage permissions were refused on
                // older versions.
                callback?.onResult(false)
            }
        })
    }

    fun requestStoragePermission(context: Context, callback: PermissionCallback?) {
        val storagePermissions = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                // For Android 13+, don't request storage permissions
                arrayOf<String>()
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                // For Android 10 to 12, only request READ_EXTERNAL_STORAGE
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            }
            else -> {
                // For Android 9 and below
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
        }

        // On Android 13 and up the set is empty, so the callback gets true without any prompt.
        if (storagePermissions.isEmpty()) {
            callback?.onResult(true)
            return
        }

        PermissionRequester.request(context, storagePermissions, object : PermissionRequester.PermissionResultListener {
            override fun onGranted() {
                callback?.onResult(true)
            }

            override fun onDenied(deniedPermissions: List<String>) {
                callback?.onResult(false)
            }
        })
    }


    /**
     * autoShowSettingsDialog is used only from Android 13 on; below that no request is made and
     * the callback gets true at once.
     */
    fun requestNotificationPermission(
        context: Context,
        callback: PermissionCallback?,
        autoShowSettingsDialog: Boolean
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val notificationPermission = arrayOf(Manifest.permission.POST_NOTIFICATIONS)
            PermissionRequester.requestWithSettingsDialog(
                context,
                notificationPermission,
                object : PermissionRequester.PermissionResultListener {
                    override fun onGranted() {
                        // Notification setup runs before the callback, so it has already happened
                        // when the caller receives true.
                        NotificationInitializer.initAllNotifications(context)
                        callback?.onResult(true)
                    }

                    override fun onDenied(deniedPermissions: List<String>) {
                        callback?.onResult(false)
                    }
                },
                autoShowSettingsDialog
            )
        } else
        {
            Log.d("MYM_PermissionUtils", "not need for post notification permission")
            callback?.onResult(true)
        }
    }

    /**
     * Checks the permission without prompting, and always returns true before Android 13.
     */
    fun hasNotificationPermission(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionRequester.isGranted(Manifest.permission.POST_NOTIFICATIONS)
        } else true
    }

    /**
     * Receives the single result of a request; it is called right away on the early-true paths and
     * from the requester's listener otherwise.
     */
    interface PermissionCallback {
        fun onResult(granted: Boolean)
    }
}
