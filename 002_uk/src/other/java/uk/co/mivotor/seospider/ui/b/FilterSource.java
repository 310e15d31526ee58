package uk.co.mivotor.seospider.ui.b;

import java.util.List;
import java.util.Optional;

/**
 * The FilterSource - which supplies the items for the search field and runs the search on them.
 */
public interface FilterSource<U> {

    /**
     * Returns the filterable items
     */
    List<uk.co.mivotor.seospider.L.a.id1702790497<U>> getItems();

    /**
     * Returns the selected item, if any
     */
    Optional<uk.co.mivotor.seospider.L.a.id1702790497<U>> getSelected();

    /**
     * Called with the search text when a search is run, or with empty text and null arguments when it is cleared
     */
    void search(String text, List<uk.co.mivotor.seospider.L.a.id1702790497<U>> items, uk.co.mivotor.seospider.L.a.id1702790497<U> selected);

    /**
     * Callbacks registered by the search field, for instance to clear its text
     */
    CallbackRegistry getCallbacks();

}
