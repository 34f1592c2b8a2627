/*
 * Builds process-detail records for this app's own processes. getAppProcesses asks ActivityManager
 * for the running processes, keeps those running under the app's uid, and marks as default the one
 * whose name matches the application's declared process name. getCurrentProcessInfo looks up the
 * current pid in that list. If the pid is not there, it builds a record from the platform's
 * process-name API instead.
 */
package app.process

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport.Session.Event.Application.ProcessDetails

object ProcessInfoHelper {

    /**
     * Always builds a non-default record, whatever the pid or name.
     */
    fun getProcessInfo(processName: String, currentPid: Int, currentImportance: Int): ProcessDetails =
        buildProcessInfo(processName, currentPid, currentImportance, isCurrentProcess = false)

    fun buildProcessInfo(
        processName: String,
        currentPid: Int = 0,
        currentImportance: Int = 0,
        isCurrentProcess: Boolean = false
    ): ProcessDetails =
        ProcessDetails.builder().setProcessName(processName).setPid(currentPid).setImportance(currentImportance)
            .setDefaultProcess(isCurrentProcess).build()

    @Suppress("DEPRECATION")
    fun getAppProcesses(context: Context): List<ProcessDetails> {
        val myUid = context.applicationInfo.uid
        val myCurrentProcessName = context.applicationInfo.processName

        // If the service is not an ActivityManager, the safe cast gives null, orEmpty turns that
        // into an empty list, and the result is empty.
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager

        val processes = activityManager?.runningAppProcesses.orEmpty()
            .filterNotNull()
            .filter { it.uid == myUid }

        // The default flag compares names, not pids, so the main process is flagged even when this
        // runs in another process.
        return processes.map {
            ProcessDetails.builder()
                .setProcessName(it.processName)
                .setPid(it.pid)
                .setImportance(it.importance)
                .setDefaultProcess(it.processName == myCurrentProcessName)
                .build()
        }
    }

    fun getCurrentProcessInfo(context: Context): ProcessDetails {
        val myCurrentPid = Process.myPid()

        // The fallback is used when the running list lacks the current pid, for example when it is
        // empty. Importance then defaults to 0 and the record is not marked default.
        return getAppProcesses(context).firstOrNull { it.pid == myCurrentPid }
            ?: buildProcessInfo(getProcessName(), myCurrentPid)
    }

    private fun getProcessName(): String {
        // On API 33+ the name comes from Process.myProcessName. On API 28–32 it comes from
        // Application.getProcessName, with null mapped to an empty string. Below API 28 the name
        // is always empty.
        val myCurrentProcessName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Process.myProcessName()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Application.getProcessName().orEmpty()
        } else {
            ""
        }

        return myCurrentProcessName
    }
}
