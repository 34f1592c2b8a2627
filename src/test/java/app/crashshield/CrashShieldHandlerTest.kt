/*
 * Checks that reportCrash marks its caller as ignored only after enable has run; a crash reported
 * before that leaves its caller unignored.
 */
package app.crashshield

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CrashShieldHandlerTest {

    @Test
    fun ignoresCallersOfReportedCrashesOnlyOnceEnabled() {
        val before = Any()
        CrashShieldHandler.reportCrash(IllegalStateException(), before)
        assertFalse(CrashShieldHandler.isIgnored(before))

        // enable changes process-wide state, so the order inside this single test is what
        // separates the two cases.
        CrashShieldHandler.enable()
        val caller = Any()
        CrashShieldHandler.reportCrash(IllegalStateException(), caller)
        assertTrue(CrashShieldHandler.isIgnored(caller))
    }
}
