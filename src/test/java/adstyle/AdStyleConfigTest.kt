package adstyle

import android.os.Looper
import app.ads.config.RemoteConfigDefaults
import app.remoteconfig.RemoteConfig
import app.remoteconfig.RemoteConfigHelper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import style.StyleOverlay

@RunWith(RobolectricTestRunner::class)
class AdStyleConfigTest {

    @Test
    fun buildInstallsTheStyleAndTheStoreThresholdKeepsOnlyOneToFive() {
        val app = RuntimeEnvironment.getApplication()
        AdStyleConfig.Builder(app).setHeight(7).build()
        assertEquals(7, AdStyleConfig.instance!!.height)
        assertTrue(StyleOverlay.attach(app)!!.config === AdStyleConfig.instance)

        RemoteConfig.Builder(RemoteConfigDefaults.getDefaults()).build()
        val limits = listOf("3", "7", "0", "5").map {
            FirebaseRemoteConfig.getInstance().setFetchedValues(mapOf("min_rate_limit_to_go_store" to it))
            RemoteConfigHelper.initialize(null, true)
            shadowOf(Looper.getMainLooper()).idle()
            AdStyleConfig.getMinRateLimit()
        }
        assertEquals(listOf(3, 4, 4, 5), limits)
    }
}
