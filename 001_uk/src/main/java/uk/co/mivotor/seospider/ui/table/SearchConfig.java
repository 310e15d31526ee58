package uk.co.mivotor.seospider.ui.table;

import java.util.List;
import java.util.Optional;

import uk.co.mivotor.seospider.query.expression.QueryColumn;

/**
 * An object that provides data from which to search from
 * @param <U> Table row entry type
 */
public interface SearchConfig<U> {
    /**
     * The columns a search may run over.
     */
    List<QueryColumn<U>> getColumnSpecs();

    /**
     * Empty when there is no default sort column.
     */
    Optional<QueryColumn<U>> getDefaultSortColumn();

    /**
     * On clear, called with an empty string and null columns.
     */
    void applySearchQuery(String searchString, List<QueryColumn<U>> columns, QueryColumn<U> selectedColumn);

    /**
     * Search fields add their clear action here, so running the list clears every attached field.
     */
    CallbackList getDataManager();
}
