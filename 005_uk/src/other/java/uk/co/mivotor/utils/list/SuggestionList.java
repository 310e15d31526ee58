/*
 * Declares a list of string suggestions that callers add to, remove from, reconcile against a
 * predicate, clear and read back.
 */
package uk.co.mivotor.utils.list;

import java.util.List;
import java.util.function.Predicate;

public interface SuggestionList {
    void add(String item);
    void remove(String item);
    void reconcile(final Predicate<String> filter);
    void clear();

    List<String> getItems();
}
