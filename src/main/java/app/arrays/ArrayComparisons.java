/*
 * Static equality checks for short, int, byte and long arrays, each delegating to Arrays.equals:
 * true when both are null, or when lengths and elements match in order.
 */
package app.arrays;

import java.util.Arrays;

abstract class ArrayComparisons extends ArrayBase {
    public static boolean equalsShort(short[] arrayOne, short[] arrayTwo) {
        return Arrays.equals(arrayOne, arrayTwo);
    }

    public static boolean equalsInt(int[] arrayOne, int[] arrayTwo) {
        return Arrays.equals(arrayOne, arrayTwo);
    }

    public static boolean equalsByte(byte[] arrayOne, byte[] arrayTwo) {
        return Arrays.equals(arrayOne, arrayTwo);
    }

    public static boolean equalsLong(long[] arrayOne, long[] arrayTwo) {
        return Arrays.equals(arrayOne, arrayTwo);
    }
}
