package adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** Makes the view holder for an item shown in [parent]. */
interface ItemFactory {
    fun getViewHolder(parent: ViewGroup): RecyclerView.ViewHolder
}
