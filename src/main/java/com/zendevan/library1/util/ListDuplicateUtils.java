package com.zendevan.library1.util;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class ListDuplicateUtils {

    /**
     * The list without repeated items, first occurrences kept in order.
     */
    public static <T> List<T> removeDuplicate(List<T> list) {
        if (list == null) {
            return null;
        }
        return new ArrayList<>(new LinkedHashSet<>(list));
    }
}
