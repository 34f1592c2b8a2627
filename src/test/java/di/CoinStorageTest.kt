package di

import android.net.Uri
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import coinhistory.viewmodel.CoinHistoryViewModel
import com.valdetec.coinscanneridentifierapp24.coinidentifier.data.model.CoinInfoDTO
import com.valdetec.coinscanneridentifierapp24.coinidentifier.data.model.CoinInfoHistory
import dagger.hilt.internal.GeneratedComponentManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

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

/** The scan history through the view model the Hilt map builds, on real SQLite. */
@RunWith(RobolectricTestRunner::class)
class CoinStorageTest {
    private val singleton = (RuntimeEnvironment.getApplication() as GeneratedComponentManager<*>).generatedComponent() as SingletonC

    private fun dto(name: String) = CoinInfoDTO(name, "France", "1 Franc", "1960", "1960-2001", "", "", "", "", "Nickel", "6 g", "24 mm", "", "", "", "", "Paris")

    @Test
    fun historyListsNewestFirst() {
        val vm = singleton.viewModels(SavedStateHandle())[CoinHistoryViewModel::class.java]!!.get() as CoinHistoryViewModel
        // The result screen records a scan with delete().
        vm.delete(CoinInfoHistory(dto("first"), Uri.parse("file:///a.jpg"), "c1"))
        vm.history.await { it.size == 1 }
        vm.delete(CoinInfoHistory(dto("second"), Uri.parse("file:///b.jpg"), null))
        assertEquals(listOf("second", "first"), vm.history.await { it.size == 2 }.map { it.coinInfoDTO.coin_name })
    }
}
