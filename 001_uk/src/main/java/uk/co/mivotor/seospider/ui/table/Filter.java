package uk.co.mivotor.seospider.ui.table;

import java.util.Optional;
import java.util.function.Predicate;

import javafx.scene.Node;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.progress.Predicates;

/**
 * A named predicate, optionally with a node, offered as a filter option.
 * @param <T> the filterable type
 */
public final class Filter<T> {

	private final String name;
	private final Predicate<T> predicate;
	private final Node node;

	/**
	 * Creates a filter with no extra node, so getNode returns empty.
	 */
	public Filter(final String name, final Predicate<T> predicate) {
		this(name, predicate, null);
	}

	public Filter(final String name, final Predicate<T> predicate, final Node node) {
		this.name = name;
		this.predicate = predicate;
		this.node = node;
	}

	public final String getName() {
		return name;
	}

	public final Predicate<T> getPredicate() {
		return predicate;
	}

	/**
	 * Empty when the filter was built without a node.
	 */
	public final Optional<Node> getNode() {
		return Optional.ofNullable(node);
	}

	@Override
	public final String toString() {
		return name;
	}

	/**
	 * A filter that accepts every item.
	 */
	public static <T> Filter<T> all() {
		return new Filter<>(Messages.translate("filter.all"), Predicates.alwaysTrue());
	}
}
