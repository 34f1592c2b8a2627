/*
 * A RecyclerView adapter that inflates one data-binding layout per row and hands each binding,
 * item and position to bindAction. Row clicks go to a single listener that a later call can
 * replace. submitItems is the only way to change the list: it diffs the old list against the new
 * one, swaps in a copy, then sends granular change events.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

open class BindingAdapter<B : ViewDataBinding, T>(
    @param:LayoutRes private val layoutResId: Int,
    private val bindAction: (B, T, Int) -> Unit
) : RecyclerView.Adapter<BindingAdapter.BindingViewHolder<B>>() {

    var items: List<T> = ArrayList<T>()
        private set

    private var itemClickListener: ((T, Int, View) -> Unit)? = null

    fun setItemClickListener(listener: (T, Int, View) -> Unit) {
        itemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<B> {
        val inflater = LayoutInflater.from(parent.context)
        // attachToParent is false because RecyclerView adds the row view itself.
        val binding = DataBindingUtil.inflate<B>(inflater, layoutResId, parent, false)
        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder<B>, position: Int) {
        val item = items[position]
        bindAction.invoke(holder.binding, item, position)

        // The listener captures the item from this bind and reads the row's position at click
        // time, as rows moved by submitItems are not bound again. It is set again on every bind.
        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(item, holder.bindingAdapterPosition, holder.itemView)
        }
    }

    override fun getItemCount(): Int = items.size

    fun submitItems(newItems: List<T>) {
        // Both checks use equals, so a changed item counts as a removal plus an insertion, not an
        // update. For example, [a, b] to [a, c, b] yields one insert at position 1.
        val diffCallback = object : DiffUtil.Callback() {
            override fun getOldListSize(): Int = items.size
            override fun getNewListSize(): Int = newItems.size

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return items[oldItemPosition] == newItems[newItemPosition]
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                return items[oldItemPosition] == newItems[newItemPosition]
            }
        }

        // The diff runs on the calling thread while items still holds the old list that the
        // callback reads. Items is replaced before dispatch so that getItemCount already reports
        // the new size when the notifications arrive.
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        items = newItems.toList()
        diffResult.dispatchUpdatesTo(this)
    }

    class BindingViewHolder<B : ViewDataBinding>(val binding: B): RecyclerView.ViewHolder(binding.root)
}
