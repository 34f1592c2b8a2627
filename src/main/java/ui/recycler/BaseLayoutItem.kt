/*
 * Recycler item base that builds its own view holder: getViewHolder inflates layoutRes through
 * inflateItemView and passes the view to the subclass's createViewHolder.
 */
package ui.recycler

import adapter.ItemFactory
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class BaseLayoutItem : SelectableItem(), ItemFactory {
    abstract val layoutRes: Int
    abstract fun createViewHolder(view: View): RecyclerView.ViewHolder
    override fun getViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = inflateItemView(parent.context, parent)
        return createViewHolder(view)
    }

    open fun inflateItemView(ctx: Context, parent: ViewGroup): View {
        // attachToRoot is false, so the RecyclerView attaches the view itself.
        return LayoutInflater.from(ctx).inflate(layoutRes, parent, false)
    }
}
