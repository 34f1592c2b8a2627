package app.paywall

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import com.revenuecat.purchases.PackageType
import com.valdetec.coinscanneridentifierapp24.R

/**
 * Texts and badge styling for one plan, by its package type. The badge style comes from the
 * design config and is null wherever the config leaves it unset.
 */
object PaywallTextFormatter {

    /** The plan name, such as "Yearly"; empty for an unknown or custom package. */
    fun getPackageTitle(context: Context, type: PackageType?): String = when (type) {
        PackageType.WEEKLY -> context.getString(R.string.paywall_title_weekly)
        PackageType.MONTHLY -> context.getString(R.string.paywall_title_monthly)
        PackageType.TWO_MONTH -> context.getString(R.string.paywall_title_two_months)
        PackageType.THREE_MONTH -> context.getString(R.string.paywall_title_three_months)
        PackageType.SIX_MONTH -> context.getString(R.string.paywall_title_six_months)
        PackageType.ANNUAL -> context.getString(R.string.paywall_title_yearly)
        PackageType.LIFETIME -> context.getString(R.string.paywall_title_lifetime)
        else -> ""
    }

    fun title(context: Context, type: PackageType?): String = getPackageTitle(context, type)

    /** The billing period, as in "$ 4.99 / month"; empty for an unknown or custom package. */
    fun getPeriodText(context: Context, type: PackageType?): String = when (type) {
        PackageType.WEEKLY -> context.getString(R.string.paywall_period_week)
        PackageType.MONTHLY -> context.getString(R.string.paywall_period_month)
        PackageType.TWO_MONTH -> context.getString(R.string.paywall_period_two_months)
        PackageType.THREE_MONTH -> context.getString(R.string.paywall_period_three_months)
        PackageType.SIX_MONTH -> context.getString(R.string.paywall_period_six_months)
        PackageType.ANNUAL -> context.getString(R.string.paywall_period_year)
        PackageType.LIFETIME -> context.getString(R.string.paywall_period_lifetime)
        else -> ""
    }

    /** The badge label of a plan: the primary one for the yearly plan, the secondary for monthly. */
    fun subtitle(context: Context, type: PackageType?): String? = when (type) {
        PackageType.ANNUAL -> context.getString(StringIds.primaryBadgeLabel)
        PackageType.MONTHLY -> context.getString(StringIds.secondaryBadgeLabel)
        else -> null
    }

    fun textColor(context: Context, type: PackageType?, config: TileConfig?): Int? = config?.selectedColor

    fun textSize(context: Context, type: PackageType?, config: TileConfig?): Int? =
        config?.badgeTextSize?.takeIf { it > 0 }

    fun typeface(context: Context, type: PackageType?, config: TileConfig?): Typeface? =
        config?.badgeFont?.takeIf { it > 0 }?.let { ResourcesCompat.getFont(context, it) }

    fun background(context: Context, type: PackageType?, config: TileConfig?): Drawable? = config?.placeholder
}
