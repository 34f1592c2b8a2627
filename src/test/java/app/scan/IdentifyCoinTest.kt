package app.scan

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import app.api.ApiHost
import app.ui.PackageOffer
import com.google.firebase.auth.FirebaseAuth
import di.TestApp
import di.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import server.IdentifierServer
import java.io.File

/** Identification through the stand-in server on loopback, as AnalyzeFragment runs it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class IdentifyCoinTest {
    private val server = IdentifierServer().also { System.setProperty(ApiHost.BASE_URL_PROPERTY, it.url()) }
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        server.stop()
        FirebaseAuth.signInFailure = null
    }

    private fun photo(name: String, color: Int): Uri {
        val file = File(context.cacheDir, name)
        val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    private fun identify(uri: Uri): PackageOffer {
        val vm = CoinIdentifierViewModel()
        vm.identifyCoin(context, uri)
        return vm.results.await { true }
    }

    @Test
    fun pickedImagesAreIdentifiedFromWhatTheServerReceived() {
        val first = identify(photo("a.png", Color.RED)) as PackageOffer.Success
        val second = identify(photo("b.png", Color.BLUE)) as PackageOffer.Success
        assertEquals(2, server.requests)

        val display = first.task!!.coinInfoDisplay
        assertTrue(display.name.startsWith("Unidentified coin "))
        assertNotEquals(display.name, second.task!!.coinInfoDisplay.name)
        // The result screen reads country and face value from the first category.
        val general = display.categories.first().properties
        assertEquals(listOf("Country", "Face value"), general.take(2).map { it.key })
        assertEquals("PNG image", first.task!!.coinInfoDTO.variety)
    }

    @Test
    fun failedSignInOrRefusedUploadEndsInError() {
        FirebaseAuth.signInFailure = Exception("no network")
        assertEquals(PackageOffer.Error("no network"), identify(photo("c.png", Color.GREEN)))

        FirebaseAuth.signInFailure = null
        System.setProperty(ApiHost.BASE_URL_PROPERTY, server.url() + "missing/")
        assertTrue(identify(photo("d.png", Color.GREEN)) is PackageOffer.Error)
        assertEquals(0, server.requests)
    }
}
