package uk.co.mivotor.seospider.query;

import java.util.function.Predicate;

import uk.co.mivotor.seospider.query.expression.ColumnGroup;
import uk.co.mivotor.seospider.query.expression.Condition;
import uk.co.mivotor.seospider.query.expression.QueryColumn;
import uk.co.mivotor.seospider.query.expression.Term;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;

/**
 * A simple query is a {@link Condition} operating on a single column and a single {@link Term}.
 */
public final class SimpleQuery<T, U extends QueryColumn<T>> implements Query<T> {
	private final Condition<T, U> proposition;

	/**
	 * The search text is escaped by Term.create and matched with the column's fallback operator,
	 * not exact.
	 */
	private SimpleQuery(String searchText, U column) {
		final Term<T, U> term = Term.create(column.getFallback(), searchText, false);
		proposition = new Condition<T, U>(new ColumnGroup<>(column), term);
	}

	/**
	 * Create the appropriate type of query, depending on whether the search text is present.
	 *
	 * @param searchText a search string. If null or blank, then the query will be pointless and {@link #isSimple} will
	 *                   be false.
	 * @param column     the column to run the query on
	 * @return A query for a single condition over a single column.
	 */
	public static <T, U extends QueryColumn<T>> Query<T> create(String searchText, U column) {
		final Query<T> searchQuery;
		// Blank text such as "   " yields an EmptyQuery, whose predicate is null; callers must not
		// assume a SimpleQuery comes back.
		if (searchText == null || searchText.isBlank()) {
			searchQuery = new EmptyQuery<>();
		} else {
			searchQuery = new SimpleQuery<>(searchText, column);
		}
		return searchQuery;
	}

	public final Condition<T, U> getProposition() {
		return proposition;
	}

	@Override
	public final Predicate<T> toPredicate() {
		return proposition.toPredicate();
	}

	@Override
	public final boolean isSimple() {
		return true;
	}

	@Override
	public final String toString() {
		return new PrefixedToStringBuilder("SimpleQuery", this)
				.append("mProposition", proposition)
				.toString();
	}
}
