package com.valdetec.coinscanneridentifierapp24.expertknowledgecommon

import android.os.Looper
import config.ServerConfig
import contentserver.ContentServer
import module.ContentModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CekMainViewModelTest {

    private fun newViewModel() = CekMainViewModel.create(RuntimeEnvironment.getApplication())

    /** Runs the main looper until the view model has posted a list (IO work runs on its own threads). */
    private fun awaitList(viewModel: CekMainViewModel) = run {
        val end = System.currentTimeMillis() + 10_000
        while (viewModel.contentList.value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        viewModel.contentList.value!!
    }

    @Test
    fun refreshFetchesFromTheServerOnceThenReadsTheSavedFile() {
        val server = ContentServer(0, File("stubs/content"))
        ServerConfig.baseUrl = server.baseUrl()
        val fetched = try {
            awaitList(newViewModel().apply { refreshForModule(ContentModule.COIN_EXPERT) })
        } finally {
            server.stop()
        }
        assertEquals("Cleaning old coins", fetched.first().topic)
        assertEquals(3, fetched.size)
        assertTrue(File(RuntimeEnvironment.getApplication().filesDir, "coin_expert_contents_en.json").isFile)

        // The server is gone: the second load can only come from the saved file.
        val saved = awaitList(newViewModel().apply { refreshForModule(ContentModule.COIN_EXPERT) })
        assertEquals(fetched, saved)

        // Without the file and the server, the error is posted and no list.
        val offline = newViewModel().apply { refreshForModule(ContentModule.COIN_KNOWLEDGE) }
        val end = System.currentTimeMillis() + 10_000
        while (offline.response.value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(offline.response.value is app.ui.ApiService.Outcome.Error)
    }
}
