/*
 * Tests the scan history and the coin collection through view models taken from the application's
 * generated Hilt component, so they run with their real dependencies under Robolectric. The await
 * helper makes each test wait until asynchronous database writes show up in a view model's
 * LiveData, and only then asserts.
 */
package di

import android.net.Uri
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import app.collection.ui.CollectionViewModel
import coinhistory.viewmodel.CoinHistoryViewModel
import com.valdetec.coinscanneridentifierapp24.coinidentifier.data.model.CoinInfoDTO
import com.valdetec.coinscanneridentifierapp24.coinidentifier.data.model.CoinInfoHistory
import com.valdetec.coinscanneridentifierapp24.valdetec.data.model.CcCoin
import dagger.hilt.internal.GeneratedComponentManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Polls until the LiveData (observed) holds a value passing [ok], running the main looper. */
fun <T> LiveData<T>.await(ok: (T) -> Boolean): T {
    // An empty observer keeps the LiveData active, since a LiveData may compute and deliver values
    // only while it has an active observer.
    observeForever {}
    // Up to 250 rounds with a 20 ms sleep each, about five seconds plus looper time, before the
    // assertion error.
    repeat(250) {
        // Runs the queued main-thread tasks, which is where LiveData values are posted.
        shadowOf(Looper.getMainLooper()).idle()
        value?.let { if (ok(it)) return it }
        Thread.sleep(20)
    }
    throw AssertionError("LiveData never reached the expected value; last: $value")
}

/** The scan history and the coin collection through the view models the Hilt map builds, on real SQLite. */
@RunWith(RobolectricTestRunner::class)
class CoinStorageTest {
    /**
     * The viewModels map of this component is called with a fresh SavedStateHandle, is keyed by
     * view model class and yields providers, so each test builds its own view model.
     */
    private val singleton = (RuntimeEnvironment.getApplication() as GeneratedComponentManager<*>).generatedComponent() as SingletonC

    private fun dto(name: String) = CoinInfoDTO(name, "France", "1 Franc", "1960", "1960-2001", "", "", "", "", "Nickel", "6 g", "24 mm", "", "", "", "", "Paris")

    @Test
    fun historyListsNewestFirst() {
        val vm = singleton.viewModels(SavedStateHandle())[CoinHistoryViewModel::class.java]!!.get() as CoinHistoryViewModel
        vm.insert(CoinInfoHistory(dto("first"), Uri.parse("file:///a.jpg"), "c1"))
        // The test waits for the first row before inserting the second, which keeps the two
        // inserts in order for the newest-first check.
        vm.history.await { it.size == 1 }
        vm.insert(CoinInfoHistory(dto("second"), Uri.parse("file:///b.jpg"), null))
        val rows = vm.history.await { it.size == 2 }
        assertEquals(listOf("second", "first"), rows.map { it.coinInfoDTO.coin_name })
        // rows[0] is the newest row, "second", so only "first" should remain.
        vm.delete(rows[0])
        assertEquals(listOf("first"), vm.history.await { it.size == 1 }.map { it.coinInfoDTO.coin_name })
    }

    @Test
    fun collectionAddsAndRemovesCoins() {
        val vm = singleton.viewModels(SavedStateHandle())[CollectionViewModel::class.java]!!.get() as CollectionViewModel
        vm.addCoin(CcCoin("c1", Uri.parse("file:///a.jpg"), 1L, "Euro", "France", "2", ""))
        val coin = vm.collectionCoins.await { it.size == 1 }.single()
        vm.removeCoin(coin)
        vm.collectionCoins.await { it.isEmpty() }
    }
}
