/*
 * Checks that a BaseLayoutItem inflates its layoutRes into a view holder and copies isSelected
 * onto the item view when bound.
 */
package ui.recycler

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BaseLayoutItemTest {

    class Row(id: Long, override val isSelected: Boolean = false) : BaseLayoutItem() {
        init { setIdentifier(id) }
        /**
         * The platform's simple_list_item_1 layout has a TextView as its root, which the test
         * asserts on.
         */
        override val layoutRes = android.R.layout.simple_list_item_1
        override fun createViewHolder(view: View) = object : RecyclerView.ViewHolder(view) {}
    }

    @Test
    fun inflatesItsLayoutAndBindsSelection() {
        val holder = Row(1).getViewHolder(FrameLayout(RuntimeEnvironment.getApplication()))
        assertTrue(holder.itemView is TextView)
        // A second Row with the same identifier binds into the holder that the first Row made.
        Row(1, isSelected = true).bindView(holder, emptyList())
        assertTrue(holder.itemView.isSelected)
    }
}
