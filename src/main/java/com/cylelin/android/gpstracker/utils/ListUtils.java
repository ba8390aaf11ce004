/*
 * Null-safe emptiness checks. Which rule applies depends on the overload Java picks from the
 * argument's static type.
 */
package com.cylelin.android.gpstracker.utils;

import java.util.Collection;

/**
 * Null-safe emptiness checks: a blank string, an empty collection, or any null object counts as
 * empty.
 */
public final class ListUtils {

    private ListUtils() {
    }

    public static boolean isNull(Object object) {
        return object == null;
    }

    /**
     * For a plain Object, only null counts as empty. An empty String or List whose static type is
     * Object lands here and counts as not empty, because overloads are chosen at compile time.
     */
    public static boolean isEmpty(Object object) {
        return object == null;
    }

    public static boolean isEmpty(String text) {
        // Whitespace counts as empty: "  " gives true after trim.
        return text == null || text.trim().isEmpty();
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Object object) {
        return !isEmpty(object);
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }
}
