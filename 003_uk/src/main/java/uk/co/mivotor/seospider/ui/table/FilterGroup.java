/*
 * Bundles the filter options, change callback and title for one toolbar filter control.
 * TableControls builds a dropdown or check combo box from it, uses the title as the control id and
 * passes the combined filter of all controls to the callback.
 */
package uk.co.mivotor.seospider.ui.table;

import java.util.List;
import java.util.function.Consumer;

public final class FilterGroup<T> {
    private final List<Filter<T>> filters;
    private final Consumer<Filter<T>> onChange;
    private final String title;


    public FilterGroup(List<Filter<T>> filters, Consumer<Filter<T>> onChange, String title) {
        this.filters = filters;
        this.onChange = onChange;
        this.title = title;
    }

    public final List<Filter<T>> getFilters() {
        return filters;
    }

    public final Consumer<Filter<T>> getOnChange() {
        return onChange;
    }


    public final String getTitle() {
        return title;
    }
}
