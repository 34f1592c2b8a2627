/*
 * Default recycler item state: an identifier that starts at -1, an enabled flag, and a selection
 * state copied to the item view on bind. Equality and hashing depend only on class and identifier.
 */
package ui.recycler

import adapter.Item
import adapter.ItemFactory
import androidx.recyclerview.widget.RecyclerView

abstract class SelectableItem : Item {
    /**
     * Stays -1 until setIdentifier is called, so two unassigned items of the same class compare
     * equal.
     */
    private var identifier: Long = -1
    private var owner: ItemFactory? = null
    private var enabled = true
    open val isSelected: Boolean = false
    private var isVisible: Boolean = true
    override fun getIdentifier(): Long {
        return identifier
    }

    override fun setIdentifier(id: Long) {
        identifier = id
    }

    override fun getOwner(): ItemFactory? {
        return owner
    }

    override fun unbindView(holder: RecyclerView.ViewHolder) {
    }

    override fun bindView(holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        holder.itemView.isSelected = isSelected
    }

    override fun attachToWindow(holder: RecyclerView.ViewHolder) {
    }

    override fun detachFromWindow(holder: RecyclerView.ViewHolder) {
    }

    override fun failedToRecycle(holder: RecyclerView.ViewHolder): Boolean {
        return false
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires an exact class match, so a subclass instance never equals a parent-class
        // instance with the same id. hashCode uses the same identifier, which keeps the two
        // consistent.
        if (other == null || javaClass != other.javaClass) return false
        val that = other as SelectableItem
        return getIdentifier() == that.getIdentifier()
    }

    override fun hashCode(): Int {
        return getIdentifier().hashCode()
    }

    override fun isEnabled(): Boolean {
        return enabled
    }


}
