package menu

/** The modules the launcher notification opens; id is the destination MainActivity navigates to. */
enum class MenuId(val id: Int) {
    COIN_IDENTIFIER(HomeMenu.COIN_IDENTIFIER.destinationId),
    CURRENCY_CONVERTER(HomeMenu.CURRENCY_CONVERTER.destinationId),
    COIN_EXPERT(HomeMenu.COIN_EXPERT.destinationId)
}
