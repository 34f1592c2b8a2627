package app.fensatix

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FensaTixTest {

    @Test
    fun ignoresCallersOfReportedCrashesOnlyOnceEnabled() {
        val before = Any()
        FensaTix.reportCrash(IllegalStateException(), before)
        assertFalse(FensaTix.isIgnored(before))

        FensaTix.enable()
        val caller = Any()
        FensaTix.reportCrash(IllegalStateException(), caller)
        assertTrue(FensaTix.isIgnored(caller))
    }
}
