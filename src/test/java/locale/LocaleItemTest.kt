/*
 * Checks that LocaleItem compares by language tag and that the current locale lists follow the
 * platform's default LocaleList.
 */
package locale

import android.os.LocaleList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class LocaleItemTest {

    @Test
    fun followsThePlatformLocalesAndComparesByTag() {
        assertEquals(LocaleItem(Locale.US), LocaleItem("en-US"))
        assertEquals(LocaleItem(Locale.US).hashCode(), LocaleItem("en-US").hashCode())

        // The default is process-wide, so the finally block restores it for the tests that run
        // after this one.
        val saved = LocaleList.getDefault()
        LocaleList.setDefault(LocaleList(Locale.FRANCE, Locale.US))
        try {
            val current = ReadOnlyLocaleList.getCurrent()
            assertEquals(listOf("fr-FR", "en-US"), current.map { it.toLanguageTag() })
            // An unchanged default gives back the same cached list, and the change below yields a
            // new one.
            assertSame(current, ReadOnlyLocaleList.getCurrent())
            assertEquals(LocaleItem("fr-FR"), LocaleItem.getCurrent())

            LocaleList.setDefault(LocaleList(Locale.GERMANY))
            assertNotSame(current, ReadOnlyLocaleList.getCurrent())
            assertEquals(LocaleItem("de-DE"), LocaleItem.getCurrent())
        } finally {
            LocaleList.setDefault(saved)
        }
    }
}
