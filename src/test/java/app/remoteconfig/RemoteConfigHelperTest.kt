/*
 * Checks how RemoteConfigHelper reads values. Before Firebase has taken the defaults, a value
 * reports the static source and is answered from the app's own defaults. A listener passed to
 * initWithListener reads the values its fetch brought. Each test starts and ends with nothing
 * fetched and a fresh initialize, so neither test leaks values into the other.
 */
package app.remoteconfig

import android.os.Looper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RemoteConfigHelperTest {

    /** The reader the app starts with, nothing fetched, the app's defaults handed to Firebase. */
    @Before
    @After
    fun fresh() {
        FirebaseRemoteConfig.getInstance().setFetchedValues(emptyMap())
        RemoteConfigHelper.initialize(null, true)
    }

    @Test
    fun aValueWithAStaticSourceIsReadFromTheAppsOwnDefaults() {
        // Until Firebase holds the defaults (it takes them asynchronously) its values are static.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(emptyMap())
        val configs = RemoteConfigHelper.getConfigs()
        assertEquals(FirebaseRemoteConfig.VALUE_SOURCE_STATIC, configs.getValue("inters_frequency_key")!!.source)
        // These are the app's own defaults: frequency 3, s1 interstitials on, tutorial shown once.
        assertEquals(3L, configs.getLong("inters_frequency_key"))
        assertTrue(configs.getBoolean("s1_inters_enabled"))
        assertEquals("once", configs.getString("tutorial_frequency"))
    }

    @Test
    fun theInitListenerReadsTheValuesItsFetchBrought() {
        FirebaseRemoteConfig.getInstance().setFetchedValues(mapOf("tutorial_frequency" to "daily"))
        // answerLater delays the fetch's answer until the main looper is drained, so the listener
        // reading daily shows it ran after the values arrived. The finally block resets the
        // process-wide flag even if the call throws.
        FirebaseRemoteConfig.answerLater = true
        var read: String? = null
        try {
            RemoteConfigHelper.initWithListener(RuntimeEnvironment.getApplication()) { read = RemoteConfigHelper.getConfigs().getString("tutorial_frequency") }
            shadowOf(Looper.getMainLooper()).idle()
        } finally {
            FirebaseRemoteConfig.answerLater = false
        }
        assertEquals("daily", read)
    }
}
