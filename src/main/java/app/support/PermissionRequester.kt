/*
 * Asks for runtime permissions and reports the outcome to a PermissionResultListener. Both request
 * paths drop held permissions, find the ComponentActivity behind the context, and register a
 * launcher under a fresh key before launching it. The launcher's callback unregisters it, works
 * out which permissions stayed denied, and may open the settings dialog before reporting.
 * isGranted(permission) gives the same check to callers without a context.
 */
package app.support

import android.app.AlertDialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import app.R
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runtime permissions through the Activity Result API of the activity behind the context.
 * Permissions already held are not asked for again.
 */
object PermissionRequester {

    interface PermissionResultListener {
        fun onGranted()
        fun onDenied(deniedPermissions: List<String>)
    }

    /**
     * Counter for registry keys, so each request gets its own key ("permission_request_1", "_2",
     * ...) and two requests in flight never share a launcher.
     */
    private val nextKey = AtomicInteger()

    fun request(context: Context, permissions: Array<String>, listener: PermissionResultListener) {
        requestWithSettingsDialog(context, permissions, listener, false)
    }

    /**
     * As request; when a permission stays denied and the system will no longer ask for it, and
     * autoShowSettingsDialog is set, a dialog offers the app's settings page.
     */
    fun requestWithSettingsDialog(
        context: Context,
        permissions: Array<String>,
        listener: PermissionResultListener,
        autoShowSettingsDialog: Boolean
    ) {
        // Only permissions not yet held go on. For example, [A, B] with A held leaves [B]; if none
        // are left, onGranted runs at once without any prompt.
        val missing = permissions.filter { !isGranted(context, it) }
        if (missing.isEmpty()) {
            listener.onGranted()
            return
        }
        val activity = findActivity(context)
        // No activity behind the context means no prompt can be shown, so every missing permission
        // is reported as denied.
        if (activity == null) {
            listener.onDenied(missing)
            return
        }
        // Registered without a lifecycle so it can be launched at any time; unregistered on result.
        var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register(
            "permission_request_${nextKey.incrementAndGet()}",
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher?.unregister()
            // A permission absent from the result map counts as denied. For example, missing
            // [CAMERA, RECORD_AUDIO] with result {CAMERA=true} gives denied [RECORD_AUDIO].
            val denied = missing.filter { result[it] != true }
            if (denied.isEmpty()) {
                listener.onGranted()
                return@register
            }
            // The dialog needs every denied permission to report no rationale; any one that can
            // still be explained keeps it hidden. The dialog is shown before onDenied runs.
            if (autoShowSettingsDialog && denied.none { activity.shouldShowRequestPermissionRationale(it) }) {
                showSettingsDialog(activity)
            }
            listener.onDenied(denied)
        }
        launcher.launch(missing.toTypedArray())
    }

    /** Checked against the application of this process. */
    fun isGranted(permission: String): Boolean {
        // The Application is looked up by reflection on ActivityThread.currentApplication.
        val application = Class.forName("android.app.ActivityThread")
            .getMethod("currentApplication").invoke(null) as Context
        return isGranted(application, permission)
    }

    private fun isGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    private fun showSettingsDialog(activity: ComponentActivity) {
        if (activity.isFinishing || activity.isDestroyed) return
        AlertDialog.Builder(activity)
            .setTitle(R.string.permission_settings_title)
            .setMessage(R.string.permission_settings_message)
            .setPositiveButton(R.string.permission_settings_open) { _, _ ->
                activity.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
                )
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun findActivity(context: Context): ComponentActivity? {
        var current: Context? = context
        // Unwraps baseContext links until a ComponentActivity turns up or the chain leaves
        // ContextWrapper.
        while (current is ContextWrapper) {
            if (current is ComponentActivity) return current
            current = current.baseContext
        }
        return null
    }
}
