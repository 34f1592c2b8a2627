package app.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.sdk.callbacks.ThreeArgInvoker

/**
 * Every row uses the same layout. bindAction receives the binding, the item and the position.
 */
open class BindingAdapter(
    @param:LayoutRes private val layoutResId: Int,
    private val bindAction: ThreeArgInvoker
) : RecyclerView.Adapter<BindingAdapter.BindingViewHolder>() {

    /**
     * Replaced only through submitItems.
     */
    var items: List<Any?> = ArrayList<Any?>()
        private set

    private var itemClickListener: ThreeArgInvoker? = null

    fun setItemClickListener(listener: ThreeArgInvoker) {
        itemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layoutResId, parent, false)
        return BindingViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        val item = items[position]
        bindAction.invoke(holder.binding, item, position)

        // The listener captures the item and position from this bind. It is set again on every
        // bind.
        holder.itemView.setOnClickListener {
            itemClickListener?.invoke(item, position, holder.itemView)
        }
    }

    override fun getItemCount(): Int = items.size

    fun submitItems(newItems: List<Any?>) {
        // Both checks use equals, so an item whose equals changes shows as a removal plus an
        // insertion, not a change.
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

        // The diff is computed synchronously against the old list. items must be swapped before
        // dispatch, so the notified adapter reports the new size.
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        // toList copies the list, so later changes to newItems do not desync it from the
        // dispatched diff.
        items = newItems.toList()
        diffResult.dispatchUpdatesTo(this)
    }

    class BindingViewHolder(val binding: ViewDataBinding): RecyclerView.ViewHolder(binding.root)
}
