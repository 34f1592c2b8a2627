package app.arrays;

import java.util.Arrays;

abstract class ArrayComparisons extends ArrayBase {
    /**
     * Arrays.equals gives true for two nulls, false when only one is null, and otherwise compares
     * length, then elements in order; the same holds for every overload here.
     */
    public static boolean equalsShort(short[] arrayOne, short[] arrayTwo) {
        short[] defaultOne = arrayOne == null ? null : arrayOne;
        short[] defaultTwo = arrayTwo == null ? null : arrayTwo;

        return Arrays.equals(defaultOne, defaultTwo);
    }

    public static boolean equalsInt(int[] arrayOne, int[] arrayTwo) {
        int[] defaultOne = arrayOne == null ? null : arrayOne;
        int[] defaultTwo = arrayTwo == null ? null : arrayTwo;

        return Arrays.equals(defaultOne, defaultTwo);
    }

    public static boolean equalsByte(byte[] arrayOne, byte[] arrayTwo) {
        byte[] defaultOne = arrayOne == null ? null : arrayOne;
        byte[] defaultTwo = arrayTwo == null ? null : arrayTwo;

        return Arrays.equals(defaultOne, defaultTwo);
    }

    public static boolean equalsLong(long[] arrayOne, long[] arrayTwo) {
        long[] tmpArrayOne = arrayOne == null ? null : arrayOne;
        long[] tmpArrayTwo = arrayTwo == null ? null : arrayTwo;

        return Arrays.equals(tmpArrayOne, tmpArrayTwo);
    }
}
