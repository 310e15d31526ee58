/*
 * Pairs a display name with a row predicate and an optional graphic. TableControls shows these
 * filters in dropdowns and check combo boxes and ANDs their predicates into one filter.
 */
package uk.co.mivotor.seospider.ui.table;

import java.util.Optional;
import java.util.function.Predicate;

import javafx.scene.Node;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.functions.ConstantPredicates;

public final class TableFilter<T> {
    private final String name;
    private final Predicate<T> predicate;
    private final Node graphic;

    public TableFilter(String name, Predicate<T> predicate) {
        this(name, predicate, null);
    }

    public TableFilter(String name, Predicate<T> predicate, Node graphic) {
        this.name = name;
        this.predicate = predicate;
        this.graphic = graphic;
    }

    public final String getName() {
        return name;
    }

    public final Predicate<T> getPredicate() {
        return predicate;
    }

    /**
     * The two-argument constructor leaves the graphic null, so it is wrapped here rather than
     * returned raw.
     */
    public final Optional<Node> getGraphic() {
        return Optional.ofNullable(graphic);
    }

    /**
     * Returning the name lets controls that render items by toString show the filter's label.
     */
    @Override
    public final String toString() {
        return name;
    }


    /**
     * Passes every row. The check combo box logic uses it when nothing is unchecked.
     */
    public static <T> TableFilter<T> all() {
        return new TableFilter<>(Messages.get("filter.all"), ConstantPredicates.alwaysTrue());
    }
}
