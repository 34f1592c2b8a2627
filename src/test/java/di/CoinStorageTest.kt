package di

import android.net.Uri
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.collection.ui.CollectionViewModel
import coinhistory.viewmodel.CoinHistoryViewModel
import com.valdetec.coinscanneridentifierapp24.coinidentifier.data.model.CoinInfoDTO
import com.valdetec.coinscanneridentifierapp24.coinidentifier.data.model.CoinInfoHistory
import com.valdetec.coinscanneridentifierapp24.valdetec.data.model.CcCoin
import core.BaseApplication
import dagger.hilt.internal.GeneratedComponentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

class TestApp : BaseApplication()

/** Polls until the LiveData (observed) holds a value passing [ok], running the main looper. */
fun <T> LiveData<T>.await(ok: (T) -> Boolean): T {
    observeForever {}
    repeat(250) {
        shadowOf(Looper.getMainLooper()).idle()
        value?.let { if (ok(it)) return it }
        Thread.sleep(20)
    }
    throw AssertionError("LiveData never reached the expected value; last: $value")
}

/** Scan history and coin collection through the view models the Hilt map builds, on real SQLite. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class CoinStorageTest {
    private val singleton = (RuntimeEnvironment.getApplication() as GeneratedComponentManager<*>).generatedComponent() as SingletonC

    private fun <T : ViewModel> viewModel(type: Class<T>): T = type.cast(singleton.viewModels(SavedStateHandle())[type]!!.get())

    private fun dto(name: String) = CoinInfoDTO(name, "France", "1 Franc", "1960", "1960-2001", "", "", "", "", "Nickel", "6 g", "24 mm", "", "", "", "", "Paris")

    @Test
    fun historySavesListsNewestFirstAndDeletes() {
        val vm = viewModel(CoinHistoryViewModel::class.java)
        // The result screen records a scan with delete() and the history row removes with insert().
        vm.delete(CoinInfoHistory(dto("first"), Uri.parse("file:///a.jpg"), "c1"))
        vm.history.await { it.size == 1 }
        vm.delete(CoinInfoHistory(dto("second"), Uri.parse("file:///b.jpg"), null))
        val listed = vm.history.await { it.size == 2 }
        assertEquals(listOf("second", "first"), listed.map { it.coinInfoDTO.coin_name })
        assertEquals("France", listed[1].coinInfoDTO.country)
        assertEquals(Uri.parse("file:///a.jpg"), listed[1].imageUri)

        vm.insert(listed[0])
        assertEquals(listOf("first"), vm.history.await { it.size == 1 }.map { it.coinInfoDTO.coin_name })
    }

    @Test
    fun collectionAddsEditsFlagsAndDeletes() {
        val vm = viewModel(CollectionViewModel::class.java)
        // The save screen stores with removeCoin() and the list deletes with addCoin().
        vm.removeCoin(CcCoin("id-1", Uri.parse("file:///c.jpg"), 0L, "EUR", "France", "2", "worn"))
        val saved = vm.collectionCoins.await { it.size == 1 }.single()
        assertTrue(saved.roomId > 0)

        vm.setCollectionId("id-1")
        assertTrue(vm.filteredCoins.await { true })

        vm.removeCoin(saved.copy(amount = "5", notes = "cleaned"))
        val edited = vm.collectionCoins.await { it.singleOrNull()?.amount == "5" }.single()
        assertEquals(saved.roomId, edited.roomId)
        assertEquals("cleaned", edited.notes)

        vm.addCoin(edited)
        vm.collectionCoins.await { it.isEmpty() }
        assertEquals(false, vm.filteredCoins.await { !it })
    }
}
