package uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.visual.session;

import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.collections.transformation.FilteredList;

/**
 * Holds the suggestion lists: a <em>primary</em> list, a <em>secondary</em>
 * list, and a filtered view over whichever of the two was last selected.
 */
public final class SuggestionList {

    /** Raw value lists. */
    private final ObservableList<String> primary   = FXCollections.observableArrayList();
    private final ObservableList<String> secondary = FXCollections.observableArrayList();

    /** Backing source list used by the exposed {@link FilteredList}. */
    private final ObservableList<String> source    = FXCollections.observableArrayList();

    /** Live view (initially empty); its contents are swapped by view helpers. */
    private final FilteredList<String> filtered    = new FilteredList<>(source);

    //------------------------------------------------------------------------
    //  Construction
    //------------------------------------------------------------------------

    public SuggestionList() {
    }

    /**
     * The filtered view only changes when getPrimaryView or getSecondaryView copies a list into
     * source.
     */
    public final FilteredList<String> getFiltered() {
        return filtered;
    }

    public final ObservableList<String> getPrimary() {
        return primary;
    }

    public final void setPrimary(List<String> list) {
        // Editing primary does not refresh the filtered view until getPrimaryView is called again.
        primary.setAll(list);
    }

    public final void setSecondary(List<String> list) {
        secondary.setAll(list);
    }

    //------------------------------------------------------------------------
    //  View selection helpers
    //------------------------------------------------------------------------

    /** Switches {@link #filtered} to show the *primary* list and returns it. */
    public final ObservableList<String> getPrimaryView() {
        // Copies rather than wraps, so later edits to primary are not seen by the filtered view.
        source.setAll(primary);
        return primary;
    }

    /** Switches {@link #filtered} to show the *secondary* list and returns it. */
    public final ObservableList<String> getSecondaryView() {
        source.setAll(secondary);
        // Returns the secondary list itself, not the filtered view.
        return secondary;
    }

    /** Clears all lists. */
    public final void clearAll() {
        primary.clear();
        secondary.clear();
        // Clearing source also empties the filtered view.
        source.clear();
    }
}
