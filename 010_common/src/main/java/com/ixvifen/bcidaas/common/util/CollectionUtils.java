package com.ixvifen.bcidaas.common.util;

import java.util.Collection;
import java.util.Iterator;

/**
 * Null-safe collection checks.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> coll) {
        return coll == null || coll.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> coll) {
        return !isEmpty(coll);
    }

    /**
     * Adds every element of the iterator; returns true when the collection changed.
     */
    public static <E> boolean addAll(Collection<E> collection, Iterator<? extends E> iterator) {
        boolean changed = false;
        while (iterator.hasNext()) {
            changed |= collection.add(iterator.next());
        }
        return changed;
    }
}
