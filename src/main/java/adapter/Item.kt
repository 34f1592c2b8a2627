package adapter

import androidx.recyclerview.widget.RecyclerView

/** One entry of a list, bound to and released from the view holder that shows it. */
interface Item {
    fun getIdentifier(): Long

    fun setIdentifier(id: Long)

    /** The factory that makes this item's view holders, if any. */
    fun getOwner(): ItemFactory?

    fun bindView(holder: RecyclerView.ViewHolder, payloads: List<Any>)

    fun unbindView(holder: RecyclerView.ViewHolder)

    fun attachToWindow(holder: RecyclerView.ViewHolder)

    fun detachFromWindow(holder: RecyclerView.ViewHolder)

    /** Whether the holder may be recycled although its view asked not to be. */
    fun failedToRecycle(holder: RecyclerView.ViewHolder): Boolean

    fun isEnabled(): Boolean
}
