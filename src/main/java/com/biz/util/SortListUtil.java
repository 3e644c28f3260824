package com.biz.util;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.List;

/**
 * Sorts a list in place by the value a no-argument getter, named as text, returns.
 */
public class SortListUtil<T> {

    /**
     * order "desc" sorts from the largest value down; anything else from the smallest up. Null
     * values come first in ascending order.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void Sort(List<T> list, String method, String order) {
        if (list == null || list.size() < 2) {
            return;
        }
        boolean desc = "desc".equalsIgnoreCase(order);
        Collections.sort(list, (a, b) -> {
            Comparable va = (Comparable) value(a, method);
            Comparable vb = (Comparable) value(b, method);
            int r = va == null ? (vb == null ? 0 : -1) : vb == null ? 1 : va.compareTo(vb);
            return desc ? -r : r;
        });
    }

    private static Object value(Object item, String method) {
        if (item == null) {
            return null;
        }
        try {
            return getter(item.getClass(), method).invoke(item);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(method, e);
        }
    }

    /**
     * The getter as a public class or interface declares it, so that items of a hidden class
     * (e.g. a map's own entries) can be read.
     */
    private static Method getter(Class<?> type, String method) throws NoSuchMethodException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            if (Modifier.isPublic(c.getModifiers())) {
                try {
                    return c.getMethod(method);
                } catch (NoSuchMethodException ignored) {
                }
            }
            for (Class<?> i : c.getInterfaces()) {
                if (Modifier.isPublic(i.getModifiers())) {
                    try {
                        return i.getMethod(method);
                    } catch (NoSuchMethodException ignored) {
                    }
                }
            }
        }
        throw new NoSuchMethodException(method);
    }
}
