/*
 * Runs coin identification through CoinIdentifierViewModel against a local server, whose URL
 * reaches the app through a system property, and takes the first result the view model publishes.
 * One test checks that a streamed reply becomes a Success whose display data mirrors the returned
 * coin. The other checks that a failed sign-in, or an upload to a path the server lacks, ends in
 * an Error with no identify request counted.
 */
package app.scan

import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import app.api.ApiHost
import app.ui.ScanResult
import com.google.firebase.auth.FirebaseAuth
import di.await
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.IdentifierServer
import java.io.File

/** Identification through the stand-in server on loopback, as AnalyzeFragment runs it. */
@RunWith(RobolectricTestRunner::class)
class IdentifyCoinTest {
    /**
     * Each test instance starts its own server and sets the base URL property before any request
     * is built; stop shuts the server down after each test.
     */
    private val server = IdentifierServer().also { System.setProperty(ApiHost.BASE_URL_PROPERTY, it.url()) }
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        server.stop()
        // signInFailure is process-wide, so it is cleared here to keep a failure from reaching
        // later tests.
        FirebaseAuth.signInFailure = null
    }

    private fun photo(name: String, color: Int): Uri {
        // Writes an 8x8 single-colour PNG to the cache dir and hands back its file URI for
        // identifyCoin.
        val file = File(context.cacheDir, name)
        val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    private fun identify(uri: Uri): ScanResult {
        val vm = CoinIdentifierViewModel()
        vm.identifyCoin(context, uri)
        // The predicate accepts anything, so this returns the first result that arrives.
        return vm.results.await { true }
    }

    @Test
    fun theStreamedReplyBecomesTheResultScreensCoin() {
        val task = (identify(photo("a.png", Color.RED)) as ScanResult.Success).task!!
        // One identification makes exactly one request.
        assertEquals(1, server.requests)
        // The reply's pieces joined and the coin read out of the text around it: every field filled.
        val dto = task.coinInfoDTO
        assertEquals(dto.coin_name, task.coinInfoDisplay.name)
        val properties = task.coinInfoDisplay.categories.flatMap { it.properties }
        // All 16 properties across the categories carry a non-blank value.
        assertEquals(16, properties.count { it.value.isNotBlank() })
        // The result screen reads country and face value from the first category.
        assertEquals(listOf("Country" to dto.country, "Face value" to dto.value_nominal),
            properties.take(2).map { it.key to it.value })
    }

    @Test
    fun failedSignInOrRefusedUploadEndsInError() {
        FirebaseAuth.signInFailure = Exception("no network")
        // The sign-in error's message becomes the Error's text unchanged.
        assertEquals(ScanResult.Error("no network"), identify(photo("c.png", Color.GREEN)))

        FirebaseAuth.signInFailure = null
        // A path the server does not serve: the upload fails, the result is an Error, and the
        // request counter stays 0.
        System.setProperty(ApiHost.BASE_URL_PROPERTY, server.url() + "missing/")
        assertTrue(identify(photo("d.png", Color.GREEN)) is ScanResult.Error)
        assertEquals(0, server.requests)
    }
}
