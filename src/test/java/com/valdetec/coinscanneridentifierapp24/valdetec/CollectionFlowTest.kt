/*
 * Walks the coin collection inside MainActivity from start to end. A photo is picked through
 * ACTION_OPEN_DOCUMENT, then currency, country and amount are filled in and saved. The row is then
 * edited and deleted. rows() polls the list after each change because the saved data reaches the
 * screen only after Room and the screen have had time to run. Each row title joins amount,
 * currency and country, as in "2 Euro · France".
 */
package com.valdetec.coinscanneridentifierapp24.valdetec

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valdetec.coinscanneridentifierapp24.R
import com.valdetec.coinscanneridentifierapp24.current
import com.valdetec.coinscanneridentifierapp24.idle
import com.valdetec.coinscanneridentifierapp24.openMain
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The coin collection in MainActivity: a picked photo saved with its fields, listed, edited, deleted. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the screens decode the photo file
class CollectionFlowTest {
    private val main = openMain(R.id.coin_collection).get()

    /**
     * The lookup is in the current fragment's view, and requireView throws if that fragment has
     * none.
     */
    private fun <T : View> view(id: Int): T = main.current.requireView().findViewById(id)

    /** The collection's row texts once [ok] holds them, letting Room and the screen run meanwhile. */
    private fun rows(ok: (List<String>) -> Boolean): List<String> {
        var texts = emptyList<String>()
        // This is 250 rounds of 20 ms of screen time plus a 20 ms sleep, about ten seconds before
        // the error is thrown.
        repeat(250) {
            idle(20)
            // The safe cast gives a null list while another screen is current, and the texts are
            // then empty.
            val list = (main.current as? CcCollectionFragment)?.view?.findViewById<RecyclerView>(R.id.recycler_view)
            // `list!!` is reached only when the count came from a non-null list, because a null
            // list gives an empty range.
            texts = (0 until (list?.childCount ?: 0)).map { list!!.getChildAt(it).findViewById<TextView>(R.id.title_view).text.toString() }
            if (ok(texts)) return texts
            Thread.sleep(20)
        }
        throw AssertionError("rows never matched; last: $texts on ${main.current}")
    }

    private fun tapInFirstRow(id: Int) {
        view<RecyclerView>(R.id.recycler_view).getChildAt(0).findViewById<View>(id).performClick()
        // Taps may first show an interstitial, so half a second passes before the next screen is
        // read.
        idle(500) // an interstitial first, if one is due
    }

    private fun photo(): Uri {
        // Each call overwrites the same cache file with an 8×8 gray PNG and returns it as a file
        // Uri for the picker's result.
        val file = File(main.cacheDir, "coin.png")
        val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    @Test
    fun pickedCoinIsSavedListedEditedAndDeleted() {
        view<View>(R.id.secondary_button).performClick()
        idle()
        val pick = shadowOf(main).nextStartedActivityForResult
        // The collection's secondary button is expected to open the system document picker.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.action)
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(photo()))
        idle()

        view<TextView>(R.id.currency_field).text = "Euro"
        view<TextView>(R.id.country_field).text = "France"
        view<TextView>(R.id.amount_field).text = "2"
        view<View>(R.id.save_button).performClick()
        // Amount 2, currency Euro and country France come back as the single title "2 Euro ·
        // France".
        assertEquals(listOf("2 Euro · France"), rows { it.isNotEmpty() })

        tapInFirstRow(R.id.edit_button)
        // Opening a row for editing turns the save button's label into "Update".
        assertEquals("Update", view<TextView>(R.id.save_button).text.toString())
        view<TextView>(R.id.amount_field).text = "5"
        view<View>(R.id.save_button).performClick()
        // Saving an edit replaces the row and does not add a second one, so only "5 Euro · France"
        // remains.
        rows { it == listOf("5 Euro · France") }

        tapInFirstRow(R.id.delete_button)
        rows { it.isEmpty() }
        // Once the last coin is deleted, the empty view shows.
        assertEquals(View.VISIBLE, view<View>(R.id.empty_view).visibility)
    }
}
