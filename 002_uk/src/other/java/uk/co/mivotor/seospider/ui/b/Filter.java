package uk.co.mivotor.seospider.ui.b;

import java.util.Optional;
import java.util.function.Predicate;

import javafx.scene.Node;

import uk.co.mivotor.seospider.w.Messages;
import uk.co.mivotor.utils.q.Predicates;

/**
 * Represents a {@code Predicate}-based filter with an associated name and an optional icon. Mostly used by
 * {@link FilterGroup}.
 *
 * @param <T> type of elements to filter
 */
public final class Filter<T> {

    /**
     * The name also serves as toString(), so controls that show the filter by its string form
     * display it.
     */
    private final String name;
    private final Predicate<T> predicate;
    private final Node node;

    public Filter(final String name, final Predicate<T> predicate) {
        // A filter made this way has no icon, and node() returns an empty Optional.
        this(name, predicate, null);
    }

    public Filter(final String name, final Predicate<T> predicate, final Node node) {
        this.name = name;
        this.predicate = predicate;
        this.node = node;
    }

    public final String name() {
        return name;
    }

    public final Predicate<T> predicate() {
        return predicate;
    }

    public final Optional<Node> node() {
        // The icon is optional, so a null node is reported as Optional.empty() and never as null.
        return Optional.ofNullable(node);
    }

    @Override
    public final String toString() {
        return name;
    }

    /**
     * Matches every element. Its name is looked up through Messages on each call, so it follows
     * the current message bundle.
     */
    public static <T> Filter<T> all() {
        return new Filter<>(Messages.get("filter.all"), Predicates.alwaysTrue());
    }
}
