package com.valdetec.coinscanneridentifierapp24.valdetec

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.valdetec.coinscanneridentifierapp24.R
import com.valdetec.coinscanneridentifierapp24.coinidentifier.IdentifierHost
import di.TestApp
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/** The coin collection through its own screens: a picked photo saved with its fields, listed, edited, deleted. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the screens decode the photo file
class CollectionFlowTest {
    private val host = Robolectric.buildActivity(
        IdentifierHost::class.java,
        Intent(RuntimeEnvironment.getApplication(), IdentifierHost::class.java).putExtra("graph", R.xml.coin_collection),
    ).setup().get()

    private fun current(): Fragment? = host.navHost.childFragmentManager.primaryNavigationFragment

    private fun <T : View> view(id: Int): T = current()!!.requireView().findViewById(id)

    /** The collection's row texts once [ok] holds them, letting Room and the screen run meanwhile. */
    private fun rows(ok: (List<String>) -> Boolean): List<String> {
        var texts = emptyList<String>()
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            val list = (current() as? CcCollectionFragment)?.view?.findViewById<RecyclerView>(R.id.recycler_view)
            texts = (0 until (list?.childCount ?: 0)).map { list!!.getChildAt(it).findViewById<TextView>(R.id.title_view).text.toString() }
            if (ok(texts)) return texts
            Thread.sleep(20)
        }
        throw AssertionError("rows never matched; last: $texts on ${current()}")
    }

    private fun tapInFirstRow(id: Int) {
        view<RecyclerView>(R.id.recycler_view).getChildAt(0).findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun photo(): Uri {
        val file = File(host.cacheDir, "coin.png")
        val bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GRAY) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    @Test
    fun pickedCoinIsSavedListedEditedAndDeleted() {
        view<View>(R.id.secondary_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val pick = shadowOf(host).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.action)
        shadowOf(host).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(photo()))
        shadowOf(Looper.getMainLooper()).idle()

        view<TextView>(R.id.currency_field).text = "Euro"
        view<TextView>(R.id.country_field).text = "France"
        view<TextView>(R.id.amount_field).text = "2"
        view<View>(R.id.save_button).performClick()
        assertEquals(listOf("2 Euro · France"), rows { it.isNotEmpty() })

        tapInFirstRow(R.id.edit_button)
        assertEquals("Update", view<TextView>(R.id.save_button).text.toString())
        view<TextView>(R.id.amount_field).text = "5"
        view<View>(R.id.save_button).performClick()
        rows { it == listOf("5 Euro · France") }

        tapInFirstRow(R.id.delete_button)
        rows { it.isEmpty() }
        assertEquals(View.VISIBLE, view<View>(R.id.empty_view).visibility)
    }
}
