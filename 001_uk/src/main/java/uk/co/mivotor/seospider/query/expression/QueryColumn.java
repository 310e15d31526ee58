package uk.co.mivotor.seospider.query.expression;

import java.util.Arrays;
import java.util.List;

import uk.co.mivotor.seospider.query.match.ContainsOperator;
import uk.co.mivotor.seospider.query.match.MatchOperator;
import uk.co.mivotor.seospider.query.match.StringPredicate;
import uk.co.mivotor.seospider.ui.advanced.SearchOperator;

/**
 * Column in a table that can have user queries applied to the cell values.
 */
public interface QueryColumn<T> {
	/**
	 * @return The name.
	 */
	String getName();

	/**
	 * @return The user-visible display name.
	 */
	String getDisplayName();

	/**
	 * @param row   the row whose properties will be tested against the predicate.
	 * @param match the predicate to test.
	 * @return True if the row's value for this column matches the predicate.
	 */
	boolean matches(T row, StringPredicate match);

	/**
	 * @return The search operators available for this column.
	 */
	default List<SearchOperator> getOperators() {
		// Every operator is offered unless a column overrides this.
		return Arrays.asList(SearchOperator.values());
	}

	/**
	 * @return The match operator used for a plain search on this column.
	 */
	default MatchOperator getFallback() {
		// A new operator instance is created on each call.
		return new ContainsOperator();
	}
}
