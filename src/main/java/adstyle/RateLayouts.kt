package adstyle

import com.valdetec.coinscanneridentifierapp24.R

/** Layouts of the rating prompt and the store prompt. */
object RateLayouts {
    @JvmField var rateDialog = R.layout.dialog_rate_prompt
    @JvmField var storeDialog = R.layout.dialog_rate_store
}
