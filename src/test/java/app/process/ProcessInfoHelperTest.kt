package app.process

import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.content.Context
import android.os.Process
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProcessInfoHelperTest {

    @Test
    fun listsThisAppsProcessesAndFindsTheCurrentOne() {
        val context = RuntimeEnvironment.getApplication()
        val app = context.applicationInfo
        fun process(name: String, pid: Int, uid: Int) =
            RunningAppProcessInfo(name, pid, null).apply { this.uid = uid; importance = 100 }
        shadowOf(context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setProcesses(listOf(
            process("${app.processName}:remote", Process.myPid(), app.uid),
            process(app.processName, 4242, app.uid),
            process("other.app", 77, app.uid + 1),
        ))

        val processes = ProcessInfoHelper.getAppProcesses(context)
        assertEquals(listOf(Process.myPid(), 4242), processes.map { it.pid })
        assertEquals(listOf(false, true), processes.map { it.isDefaultProcess })
        assertEquals("${app.processName}:remote", ProcessInfoHelper.getCurrentProcessInfo(context).processName)
    }
}
