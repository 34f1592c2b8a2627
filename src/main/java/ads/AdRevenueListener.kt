package ads

/**
 * Told the revenue of a displayed ad (null when the network gives none).
 */
fun interface AdRevenueListener {
    fun onDisplayed(revenue: Double?)
}
