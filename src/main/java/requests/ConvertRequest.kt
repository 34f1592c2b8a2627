package requests

/**
 * One conversion: [amount] of the currency coded [from] into the currency coded [to].
 */
data class ConvertRequest(
    val amount: String,
    val from: String,
    val to: String,
)
