package app.ui

import androidx.recyclerview.widget.RecyclerView
import app.sdk.callbacks.ThreeArgInvoker

/**
 * Creates and attaches a new adapter. Null items leave the list empty; a null itemClick leaves
 * rows with no click action.
 */
fun RecyclerView.createBoundAdapter(
    layoutResId: Int,
    bind: ThreeArgInvoker,
    items: List<Any?>? = null,
    itemClick: ThreeArgInvoker? = null
): BindingAdapter {
    val adapter = BindingAdapter(layoutResId, bind)
    this.adapter = adapter

    if (items != null) adapter.submitItems(items)
    if (itemClick != null) adapter.setItemClickListener(itemClick)

    return adapter
}
