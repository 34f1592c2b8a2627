package app.arrays;

/**
 * Base of the array helpers; adds no members.
 */
abstract class ArrayBase {

}
