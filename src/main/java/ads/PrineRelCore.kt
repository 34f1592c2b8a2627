/*
 * Turns an init error code from the ad SDK into a message for the log or screen; a code it does
 * not know comes back as "Unknown error" with its number.
 */
package ads

import prinerel.sdk.base.PrineRel

/**
 * Texts for the ad SDK's init error codes.
 */
object PrineRelCore {
    @JvmStatic
    fun getErrorMessage(code: Int): String = when (code) {
        PrineRel.ERROR_NO_APP_ID -> "No app id: set the PrineRel app id in the remote config"
        PrineRel.ERROR_SERVER -> "The server did not answer the init request"
        PrineRel.ERROR_ALREADY_STARTED -> "Init was already started"
        else -> "Unknown error $code"
    }
}
