package com.midenex.elead.utils;

import java.util.Arrays;

public final class ArrayUtil {

    private ArrayUtil() {
    }

    /**
     * A new array of a's type holding a's elements followed by b's.
     */
    public static <T> T[] concatenate(T[] a, T[] b) {
        // copyOf keeps a's runtime type and pads the tail with nulls, which b's elements then
        // overwrite. With a of 2 and b of 3 elements, the result has 5.
        T[] result = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }
}
