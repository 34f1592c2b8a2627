package app.coroutine;

/**
 * Base of the coroutine helpers.
 */
abstract class SuspendableBase {
}
