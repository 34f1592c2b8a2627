/*
 * Holds an in-app purchase's event name, amount and currency together.
 */
package app.purchase

import java.util.Currency

data class InAppPurchase(
  val eventName: String,
  val amount: Double,
  val currency: Currency
)
