package uk.co.mivotor.seospider.query;

import java.util.function.Predicate;

/**
 * A query over rows of type {@code T}: a simple single-column search ({@link SimpleQuery}), a compound And/Or of
 * conditions, or a placeholder for a blank ({@link EmptyQuery}) or invalid ({@link ErrorQuery}) query string.
 */
public interface Query<T> {
	/**
	 * @return A predicate for this query, or {@code null} if the query is not useable ({@link EmptyQuery},
	 * {@link ErrorQuery}).
	 */
	Predicate<T> toPredicate();

	/**
	 * @return True if the query is usable: every condition it holds has columns and a term that compiles.
	 */
	boolean isSimple();
}
