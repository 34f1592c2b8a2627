package app.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
        assertEquals(3L, configs.getLong("inters_frequency_key"))
        assertTrue(configs.getBoolean("s1_inters_enabled"))
        assertEquals("once", configs.getString("tutorial_frequency"))
    }
}
