/*
 * Treats a null collection the same as an empty one.
 */
package com.gardenor.util.collection;

import java.util.Collection;

public final class IterUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
