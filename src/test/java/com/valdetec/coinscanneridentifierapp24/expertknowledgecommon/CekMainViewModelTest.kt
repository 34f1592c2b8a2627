/*
 * Checks how CekMainViewModel.refreshForModule fills contentList and response. It reads from a
 * contents file already saved in filesDir, or else downloads from ServerConfig.baseUrl. An
 * unreachable host or a body that isn't a list ends in an ApiService.Outcome.Error with
 * contentList left null. Each test swaps ServerConfig.baseUrl and restores it in finally, so later
 * tests see the original.
 */
package com.valdetec.coinscanneridentifierapp24.expertknowledgecommon

import android.os.Looper
import app.ui.ApiService
import config.ServerConfig
import contentserver.ContentServer
import module.ContentModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class CekMainViewModelTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Runs the main looper until [done] (IO work runs on its own threads). */
    private fun await(done: () -> Boolean) {
        // The wait gives up after ten seconds even if done never holds, and the assertions that
        // follow report the failure.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun refreshReadsTheSavedFileElsePostsTheFetchError() {
        // The file is saved under the module-and-language name, so COIN_EXPERT is read without a
        // network call. copyTo throws if the target exists, so this needs an empty filesDir.
        File("stubs/content/coin_expert/contents_en.json").copyTo(File(app.filesDir, "coin_expert_contents_en.json"))
        val expert = CekMainViewModel.create(app).apply { refreshForModule(ContentModule.COIN_EXPERT) }
        await { expert.contentList.value != null }
        assertEquals("Cleaning old coins", expert.contentList.value!!.first().topic)

        // Without the file, and no server answering: the error is posted and no list.
        val baseUrl = ServerConfig.baseUrl
        // Nothing serves this address, so with no saved file the download fails and the error is
        // posted.
        ServerConfig.baseUrl = "http://127.0.0.1:9/"
        val knowledge = CekMainViewModel.create(app).apply { refreshForModule(ContentModule.COIN_KNOWLEDGE) }
        try {
            await { knowledge.response.value != null }
        } finally {
            ServerConfig.baseUrl = baseUrl
        }
        assertTrue(knowledge.response.value is ApiService.Outcome.Error)
        assertNull(knowledge.contentList.value)
    }

    @Test
    fun aMalformedDownloadIsPostedAsAnError() {
        val folder = Files.createTempDirectory("content").toFile()
        File(folder, "coin_knowledge").mkdir()
        // This is a JSON object where a list is expected, so the download arrives but cannot be
        // read as contents.
        File(folder, "coin_knowledge/contents_en.json").writeText("{\"topic\": \"not a list\"}")
        // Port 0 takes any free port, and baseUrl reports it.
        val server = ContentServer(0, folder)
        val baseUrl = ServerConfig.baseUrl
        ServerConfig.baseUrl = server.baseUrl()
        val knowledge = CekMainViewModel.create(app).apply { refreshForModule(ContentModule.COIN_KNOWLEDGE) }
        try {
            await { knowledge.response.value is ApiService.Outcome.Error }
        } finally {
            ServerConfig.baseUrl = baseUrl
            server.stop()
        }
        assertTrue(knowledge.response.value is ApiService.Outcome.Error)
        assertNull(knowledge.contentList.value)
    }
}
