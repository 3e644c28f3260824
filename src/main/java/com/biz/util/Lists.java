/*
 * Collection helpers that treat a null collection or list like an empty one.
 */
package com.biz.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class Lists {

    public static <E> ArrayList<E> newArrayList() {
        return new ArrayList<>();
    }

    @SafeVarargs
    public static <E> ArrayList<E> newArrayList(E... elements) {
        // Sized exactly to the elements given, so filling it never grows the array.
        ArrayList<E> list = new ArrayList<>(elements.length);
        Collections.addAll(list, elements);
        return list;
    }

    public static boolean isEmpty(Collection<?> collection) {
        // Null counts as empty, so isNotEmpty is true only for a non-null collection that has
        // elements.
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /**
     * 0 for null.
     */
    public static int getLength(List<?> list) {
        return list == null ? 0 : list.size();
    }
}
