package uk.co.mivotor.seospider.ui.table;

import java.util.List;
import java.util.function.Consumer;

/**
 * A set of filter choices for one control, plus the callback that gets the combined filter and a
 * title used as the control id.
 */
public final class FilterGroup<T> {
    private final List<TableFilter<T>> filters;
    private final Consumer<TableFilter<T>> onChange;
    /**
     * May be null when added without a group name.
     */
    private final String title;


    public FilterGroup(List<TableFilter<T>> filters, Consumer<TableFilter<T>> onChange, String title) {
        this.filters = filters;
        this.onChange = onChange;
        this.title = title;
    }

    public final List<TableFilter<T>> getFilters() {
        return filters;
    }

    public final Consumer<TableFilter<T>> getOnChange() {
        return onChange;
    }


    public final String getTitle() {
        return title;
    }
}
