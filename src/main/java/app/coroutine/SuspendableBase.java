package app.coroutine;

/**
 * Base of the coroutine helpers; adds no members.
 */
abstract class SuspendableBase {

}
