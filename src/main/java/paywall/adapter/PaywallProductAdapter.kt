/*
 * Renders one paywall row for each entry in either a list of purchase packages or a list of
 * product details, and styles each row from the subscription manager's design configuration. Each
 * bind looks up the row's views, applies the base colors and fonts, shows or hides a badge, and
 * then picks the selected or unselected look by comparing the row's item with the manager's
 * current selection. A click writes that item into the manager and redraws every row, so the
 * selection lives in the manager, not in the adapter. Whenever the package list is non-empty it
 * takes precedence over the product list.
 */
package paywall.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.paywall.LayoutIds
import app.paywall.PackageDetails
import app.paywall.SubscriptionManager
import app.paywall.PaywallTextFormatter
import app.paywall.StringIds
import app.paywall.StyleIds
import app.paywall.ViewIds
import app.ui.helpers.setTrackedClickListener
import com.revenuecat.purchases.Package
import com.revenuecat.purchases.PackageType

class PaywallProductAdapter(
    private val context: Context,
    private val helper: SubscriptionManager
) : RecyclerView.Adapter<PaywallProductAdapter.PackageViewHolder>() {

    /**
     * There are two sources for the rows. Binding reads products only while packages is empty, and
     * either list may hold null entries.
     */
    private var packages: List<Package?> = emptyList()
    private var products: List<PackageDetails?> = emptyList()

    fun setPackages(packages: List<Package?>) {
        this.packages = packages
        notifyDataSetChanged()
    }

    fun setProducts(products: List<PackageDetails?>) {
        this.products = products
        notifyDataSetChanged()
    }

    /**
     * The row count is the larger of the two sizes. For example, 0 packages and 3 products give 3
     * rows, all bound from products.
     */
    override fun getItemCount(): Int = maxOf(packages.size, products.size)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PackageViewHolder {
        // Passing attachToRoot as false leaves attaching the row to RecyclerView.
        val view = LayoutInflater.from(context).inflate(LayoutIds.itemPaywallProduct, parent, false)
        return PackageViewHolder(view)
    }

    override fun onBindViewHolder(holder: PackageViewHolder, position: Int) {
        bindItem(holder, position)
    }

    /**
     * Views are looked up on every bind because the holder caches nothing. Each access uses ?. so
     * that a view missing from the layout is skipped.
     */
    private fun bindItem(holder: PackageViewHolder, position: Int) {
        val chip     = holder.itemView.findViewById<TextView>(ViewIds.productTitle)
        val desc     = holder.itemView.findViewById<TextView>(ViewIds.productBadge)
        val descCont = holder.itemView.findViewById<View>(ViewIds.productBadgeContainer)
        val price    = holder.itemView.findViewById<TextView>(ViewIds.productPrice)
        val bg       = holder.itemView.findViewById<View>(ViewIds.productBackground)
        val cta      = holder.itemView.findViewById<ImageView>(ViewIds.productBadgeIcon)
        val config   = helper.designConfiguration

        // Pre-apply some design config to chip and price
        config?.highlightColor?.let { chip?.setTextColor(it) }
        // These run before the selection branch below, so badgeColor or overlay, when set,
        // replaces the chip and price colors set here. A positive chipTextSize or chipFont is
        // applied; zero or negative values keep the layout defaults.
        config?.chipTextSize?.takeIf { it > 0 }?.let { chip?.setTextSize(it.toFloat()) }
        // chipFont is a font resource id, loaded through ResourcesCompat.getFont, and the same
        // holds for priceFont below.
        config?.chipFont?.takeIf { it > 0 }?.let { chip?.typeface = ResourcesCompat.getFont(context, it) }
        config?.outlineColor?.let { price?.setTextColor(it) }
        config?.priceTextSize?.takeIf { it > 0 }?.let { price?.setTextSize(it.toFloat()) }
        config?.priceFont?.takeIf { it > 0 }?.let { price?.typeface = ResourcesCompat.getFont(context, it) }

        // Shows the badge only when the subtitle matches one of the two badge labels enabled in the config
        fun applyBadgeStyle(term: PackageType?, subtitle: String?) {
            // The formatted subtitle must equal a label string exactly. The primary label also
            // needs isEnabled and the secondary label needs isVisible.
            val primaryLabel   = context.getString(StringIds.primaryBadgeLabel)
            val secondaryLabel = context.getString(StringIds.secondaryBadgeLabel)
            val isPrimary      = subtitle == primaryLabel   && (config?.isEnabled == true)
            val isSecondary    = subtitle == secondaryLabel && (config?.isVisible == true)

            if (isPrimary || isSecondary) {
                if (desc != null) {
                    descCont?.visibility = View.VISIBLE
                    desc.visibility = View.VISIBLE
                    desc.text = subtitle
                    PaywallTextFormatter.textColor(desc.context, term, config)?.let { desc.setTextColor(it) }
                    PaywallTextFormatter.textSize (desc.context, term, config)?.let { desc.setTextSize(it.toFloat()) }
                    PaywallTextFormatter.typeface (desc.context, term, config)?.let { desc.typeface = it }
                }
                // This background is set even when the badge text view is absent, although it then
                // has no target.
                PaywallTextFormatter.background(context, term, config)?.let { desc?.background = it }
                // The primary icon wins when isPrimary is true. A missing config icon falls back
                // to 0, and setImageResource(0) clears the image.
                cta?.setImageResource(if (isPrimary) config?.primaryBadgeIcon ?: 0 else config?.secondaryBadgeIcon ?: 0)
            } else {
                descCont?.visibility = View.GONE
                desc?.visibility = View.GONE
                cta?.setImageResource(0)
            }
        }

        when {
            // The conditions are checked in order, so a non-empty package list shadows products.
            // When both lists are empty there are no rows and nothing is bound.
            packages.isNotEmpty() -> {
                val pkg = packages[position]
                val term = pkg?.packageType
                chip?.text = chip?.context?.let { PaywallTextFormatter.title(it, term) }
                val subtitle = chip?.context?.let { PaywallTextFormatter.subtitle(it, term) }
                applyBadgeStyle(term, subtitle)
                price?.text = pkg?.product?.price?.formatted

                // The tracking name is 1-based, so position 0 logs "paywall_product_1_click". The
                // listener keeps the position it was bound with, and the full rebind after each
                // click refreshes it.
                holder.itemView.setTrackedClickListener("paywall_product_${position + 1}_click") {
                    onPackageClick(position, it)
                }
                // Selection is decided by equality with the manager's selectedPackage. A config
                // background overrides the selected drawable resource, and badgeColor then
                // recolors price, title and badge.
                if (helper.selectedPackage == packages[position]) {
                    bg?.background = config?.background
                        ?: loadDrawable(StyleIds.selectedProductBackground)
                    config?.badgeColor?.let {
                        price?.setTextColor(it)
                        chip?.setTextColor(it)
                        desc?.setTextColor(it)
                    }
                } else {
                    // Unselected rows use the config overlay, or the default product background
                    // when there is none, and subtitleColor recolors the texts when it is set.
                    bg?.background = config?.overlay
                        ?: loadDrawable(StyleIds.productBackground)
                    config?.subtitleColor?.let {
                        price?.setTextColor(it)
                        chip?.setTextColor(it)
                        desc?.setTextColor(it)
                    }
                }
            }
            products.isNotEmpty() -> {
                val prod = products[position]
                val term = prod?.packageType
                chip?.text = chip?.context?.let { PaywallTextFormatter.title(it, term) }
                val subtitle = chip?.context?.let { PaywallTextFormatter.subtitle(it, term) }
                applyBadgeStyle(term, subtitle)
                price?.text = prod?.priceInfo?.price?.formatted

                holder.itemView.setTrackedClickListener("paywall_product_${position + 1}_click") {
                    onProductClick(position, it)
                }
                // This mirrors the package branch but compares against the manager's packageInfo.
                if (helper.packageInfo == products[position]) {
                    bg?.background = config?.background
                        ?: loadDrawable(StyleIds.selectedProductBackground)
                    config?.badgeColor?.let {
                        price?.setTextColor(it)
                        chip?.setTextColor(it)
                        desc?.setTextColor(it)
                    }
                } else {
                    bg?.background = config?.overlay
                        ?: loadDrawable(StyleIds.productBackground)
                    config?.subtitleColor?.let {
                        price?.setTextColor(it)
                        chip?.setTextColor(it)
                        desc?.setTextColor(it)
                    }
                }
            }
        }
    }

    /**
     * The drawable is loaded with a null theme, so theme attributes inside it are not resolved
     * against the activity theme.
     */
    private fun loadDrawable(id: Int): Drawable? =
        ResourcesCompat.getDrawable(context.resources, id, null)

    /**
     * A null entry ignores the click and skips the redraw. Otherwise notifyDataSetChanged rebinds
     * every row, so the previously selected row loses its highlight.
     */
    private fun onPackageClick(pos: Int, view: View) {
        packages[pos]?.let {
            helper.selectedPackage = it
            notifyDataSetChanged()
        }
    }

    /**
     * This mirrors onPackageClick but stores the product details as the manager's packageInfo.
     */
    private fun onProductClick(pos: Int, view: View) {
        products[pos]?.let {
            helper.packageInfo = it
            notifyDataSetChanged()
        }
    }

    /**
     * The holder keeps no view references, so bindItem finds each view by id.
     */
    inner class PackageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
