package ads

import prinerel.sdk.model.PrineRelBannerResponseItem

/**
 * A loaded ad of one placement.
 */
interface AdInstance {
    fun getResponseItem(): PrineRelBannerResponseItem?

    fun canBeCached(): Boolean
}
