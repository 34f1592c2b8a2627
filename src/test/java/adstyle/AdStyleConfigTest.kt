/*
 * Checks that the store-rating threshold read from remote config keeps fetched values from one to
 * five and gives 4 for anything outside that range.
 */
package adstyle

import android.os.Looper
import app.remoteconfig.RemoteConfigHelper
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdStyleConfigTest {

    /** Nothing fetched any more: the next test finds the app's defaults. */
    @After
    fun restoreRemote() {
        FirebaseRemoteConfig.getInstance().setFetchedValues(emptyMap())
        RemoteConfigHelper.initialize(null, true)
    }

    @Test
    fun theStoreThresholdKeepsOnlyOneToFive() {
        // Each value goes through the same steps: it is set as fetched, initialize rereads the
        // config, queued main-looper work is drained, and then the limit is read. 3 and 5 come
        // back unchanged, while 7 and 0 both come back as 4.
        val limits = listOf("3", "7", "0", "5").map {
            FirebaseRemoteConfig.getInstance().setFetchedValues(mapOf("min_rate_limit_to_go_store" to it))
            RemoteConfigHelper.initialize(null, true)
            shadowOf(Looper.getMainLooper()).idle()
            AdStyleConfig.getMinRateLimit()
        }
        assertEquals(listOf(3, 4, 4, 5), limits)
    }
}
