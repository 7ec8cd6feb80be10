package com.galvivo.utils.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Comparator;
import java.util.function.Consumer;

/**
 * Small list helpers.
 */
public class CollectionUtil {

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    /** Runs the action on each item; a null list does nothing. */
    public static <T> void forEach(List<T> list, Consumer<T> action) {
        if (list == null) {
            return;
        }
        for (T t : list) {
            action.accept(t);
        }
    }

    /** Groups items, in order, with the first item of a group that compares equal to them. */
    public static <T> List<List<T>> group(List<T> list, Comparator<T> sameGroup) {
        List<List<T>> groups = new ArrayList<>();
        if (list == null) {
            return groups;
        }
        for (T item : list) {
            List<T> target = null;
            for (List<T> g : groups) {
                if (sameGroup.compare(g.get(0), item) == 0) {
                    target = g;
                    break;
                }
            }
            if (target == null) {
                target = new ArrayList<>();
                groups.add(target);
            }
            target.add(item);
        }
        return groups;
    }
}
