/*
 * Holds the values list that value reads return: an immutable empty list, so callers must not add
 * to it.
 */
package uk.co.mivotor.utils.U.a.a;

import java.util.Collections;
import java.util.List;

public final class EmptyValues {
    private static final List<List<Object>> EMPTY_VALUES = Collections.emptyList();
    private static List<List<Object>> values = Collections.emptyList();

    static List<List<Object>> getValues() {
        return values;
    }
}
