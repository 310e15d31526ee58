/*
 * Holds a table from each SortType ordinal to a case number: ASCENDING 1, DESCENDING 2, UNSORTED
 * 3, and 0 for any other ordinal.
 */
package uk.co.mivotor.ui.javafx;

import uk.co.mivotor.utils.utils.SortType;

// Case index per SortType ordinal, used when switching over sort types.
final class SortTypeSwitchMap {

    static final int[] SORT_TYPE_CASES = new int[SortType.values().length];

    static {
        // A NoSuchFieldError for a constant that is absent at run time is swallowed, leaving its
        // slot at 0.
        try {
            SORT_TYPE_CASES[SortType.ASCENDING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            SORT_TYPE_CASES[SortType.DESCENDING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            SORT_TYPE_CASES[SortType.UNSORTED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
