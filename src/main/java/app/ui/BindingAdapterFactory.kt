package app.ui

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * Creates and attaches a new adapter. Null items leave the list empty; a null click leaves
 * rows with no click action. onItemClick gets (row view, item, position), onClick gets
 * (item, position, row view).
 */
fun <T, B : ViewDataBinding> RecyclerView.createBoundAdapter(
    layoutId: Int,
    bind: (B, T, Int) -> Unit,
    initialItems: List<T>? = null,
    onItemClick: ((View, T, Int) -> Unit)? = null,
    onClick: ((T, Int, View) -> Unit)? = null
): BindingAdapter<B, T> {
    val adapter = BindingAdapter(layoutId, bind)
    this.adapter = adapter

    if (initialItems != null) adapter.submitItems(initialItems)
    if (onItemClick != null) adapter.setItemClickListener { item, pos, view -> onItemClick(view, item, pos) }
    if (onClick != null) adapter.setItemClickListener(onClick)

    return adapter
}

/**
 * The same adapter for callers that cast the binding and the item themselves.
 */
object BindingAdapterFactory {
    fun createBoundAdapter(
        recyclerView: RecyclerView,
        layoutResId: Int,
        bind: (ViewDataBinding, Any?, Int) -> Unit,
        initialItems: List<Any?>? = null,
        onClick: ((Any?, Int, View) -> Unit)? = null
    ): BindingAdapter<ViewDataBinding, Any?> =
        recyclerView.createBoundAdapter(layoutResId, bind, initialItems, onClick = onClick)
}
