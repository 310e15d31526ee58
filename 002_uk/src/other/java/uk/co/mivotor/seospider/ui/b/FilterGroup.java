/*
 * Holds the operators, change consumer and title for one filter control. FilterControls turns each
 * group into a column filter or a check combo box, and passes the filter combined from all
 * controls to onChange.
 */
package uk.co.mivotor.seospider.ui.b;

import java.util.List;
import java.util.function.Consumer;

// filters we want to present a user with
public final class FilterGroup<T> {

    private final List<id406866189<T>> operators;
    private final Consumer<id406866189<T>> onChange;
    private final String title;

    public FilterGroup(final List<id406866189<T>> operators, final Consumer<id406866189<T>> onChange, String title) {
        this.operators = operators;
        this.onChange = onChange;
        this.title = title;
    }

    public final List<id406866189<T>> getOperators() {
        return operators;
    }

    public final Consumer<id406866189<T>> getOnChange() {
        return onChange;
    }

    public final String getTitle() {
        return title;
    }
}
