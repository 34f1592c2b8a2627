/*
 * Checks that the other-apps loader downloads an app list from a local content server, drops the
 * entry for the running app, and gives the same list again from its cache once the server is gone.
 * The shared callback appends one entry per outcome, so the order of entries in `loaded` records
 * the order of the callbacks.
 */
package com.valdetec.coinscanneridentifierapp24.base.othersapps

import android.os.Looper
import contentserver.ContentServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class OtherAppsLoaderTest {
    /**
     * Success adds the list of package names and failure adds a single "failed: …" string, so two
     * successful loads leave two lists here.
     */
    private val loaded = mutableListOf<List<String>>()
    private val callback = object : OthersAppsCallback {
        override fun onLoading() {}
        override fun onLoaded(apps: List<MymApps>) { loaded += apps.map { it.appPackageName } }
        override fun onFailed(message: String) { loaded += listOf("failed: $message") }
    }

    @Test
    fun listIsFetchedFromTheServerWithoutTheOwnAppThenServedFromTheCache() {
        val app = RuntimeEnvironment.getApplication()
        val folder = Files.createTempDirectory("apps").toFile()
        File(folder, "apps").mkdir()
        // The second entry carries the test application's own package name, so filtering out the
        // running app should leave only com.example.other.
        File(folder, "apps/negroni.json").writeText(
            """[{"app_name":"Other","package_name":"com.example.other","app_icon_url":"","app_store_url":""},
               {"app_name":"Self","package_name":"${app.packageName}","app_icon_url":"","app_store_url":""}]"""
        )
        val server = ContentServer(8094, folder)
        try {
            MymOurAppsManager.context = app
            OtherAppsLoader().setListener(callback).load(OthersApp.NEGRONI)
            // The loop polls for up to ten seconds and runs the main looper on each pass so the
            // loader's result can reach the callback, stopping once the first entry appears.
            val deadline = System.currentTimeMillis() + 10_000
            while (loaded.isEmpty() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            // The server is stopped before the second load, so a second com.example.other list can
            // only come from what the first load cached.
            server.stop()
            OtherAppsLoader().setListener(callback).load(OthersApp.NEGRONI)
            assertEquals(listOf(listOf("com.example.other"), listOf("com.example.other")), loaded)
        } finally {
            // This stops the server a second time so its port is freed even when the wait or an
            // assertion fails earlier.
            server.stop()
        }
    }
}
