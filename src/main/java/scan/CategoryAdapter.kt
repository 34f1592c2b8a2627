/*
 * Binds each category row and, unless the row is locked, fills it with one inflated property row
 * per property. The bind lambda computes the lock from the row's position and
 * viewModel.seeMoreVisible. A null value counts like true, so row 2 is locked for true or null and
 * unlocked only for false, while row 0 is never locked.
 */
package scan

import android.view.LayoutInflater
import androidx.lifecycle.LifecycleOwner
import app.scan.CoinIdentifierViewModel
import app.ui.BindingAdapter
import com.valdetec.coinscanneridentifierapp24.coinidentifier.data.model.CoinInfoCategory
import identifierbinding.CiItemCoinInfoCategoryBinding
import identifierbinding.CiItemCoinInfoPropertyBinding
import identifierlayout.IdentifierLayoutIds

/**
 * The result screen's categories, each with its properties. While "see more" is still offered,
 * only the first category shows its properties.
 */
class CategoryAdapter(viewModel: CoinIdentifierViewModel, owner: LifecycleOwner) :
    BindingAdapter<CiItemCoinInfoCategoryBinding, CoinInfoCategory>(
        IdentifierLayoutIds.ciItemCoinInfoCategory,
        { binding, item, position -> bindCategory(binding, item, position > 0 && viewModel.seeMoreVisible.value != false) },
    ) {
    init {
        // Any change of seeMoreVisible re-binds every row, so the rows past the first lock or
        // unlock together.
        viewModel.seeMoreVisible.observe(owner) { notifyDataSetChanged() }
    }

    private companion object {
        fun bindCategory(binding: CiItemCoinInfoCategoryBinding, item: CoinInfoCategory, locked: Boolean) {
            binding.item = item
            binding.executePendingBindings()
            // Clearing first stops a recycled row from keeping the property rows of its earlier
            // item. A locked category is left empty.
            binding.properties.removeAllViews()
            if (locked) return
            val inflater = LayoutInflater.from(binding.root.context)
            for (property in item.properties) {
                // Inflating without attaching takes the layout params from binding.properties, and
                // addView below does the attaching.
                val row = CiItemCoinInfoPropertyBinding(
                    null,
                    inflater.inflate(IdentifierLayoutIds.ciItemCoinInfoProperty, binding.properties, false),
                )
                row.item = property
                row.executePendingBindings()
                binding.properties.addView(row.root)
            }
        }
    }
}
