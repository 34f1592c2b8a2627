package app.arrays;

/**
 * Base of the array helpers.
 */
abstract class ArrayBase {
}
