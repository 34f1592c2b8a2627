package menu

import app.model.IconLabelItem
import com.valdetec.coinscanneridentifierapp24.R

/**
 * The home screen's modules: the big coin-identifier button, the knowledge cards, then the six
 * grid entries. destinationId is the module's navigation graph.
 */
enum class HomeMenu(val destinationId: Int, override val titleRes: Int, override val iconRes: Int?) : IconLabelItem {
    COIN_IDENTIFIER(R.id.coin_identifier, R.string.menu_coin_identifier, R.drawable.ic_coin_identifier),
    COIN_KNOWLEDGE(R.id.coin_knowledge, R.string.menu_coin_knowledge, R.drawable.ic_coin_knowledge),
    CURRENCY_CONVERTER(R.id.currency_converter, R.string.menu_currency_converter, R.drawable.ic_currency_converter),
    COIN_EXPERT(R.id.coin_expert, R.string.menu_coin_expert, R.drawable.ic_coin_expert),
    COIN_DETECTOR(R.id.coin_detector, R.string.menu_coin_detector, R.drawable.ic_coin_detector),
    COIN_TOSS(R.id.coin_toss, R.string.menu_coin_toss, R.drawable.ic_coin_toss),
    COIN_COLLECTION(R.id.coin_collection, R.string.menu_coin_collection, R.drawable.ic_coin_collection),
    WORLD_CURRENCIES(R.id.world_currencies, R.string.menu_world_currencies, R.drawable.ic_world_currencies)
}
