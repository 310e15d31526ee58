package uk.co.mivotor.seospider.query.expression;

import uk.co.mivotor.seospider.query.Query;
import uk.co.mivotor.seospider.query.match.MatchOperator;

/**
 * An expression is a condition on a group of columns, either matched against a row directly or negated (i.e. the base
 * expression does not match).
 */
public sealed interface Expression<T, U extends QueryColumn<T>> extends Query<T>
		permits NotQuery, Condition {
	/**
	 * Only NotQuery and Condition may implement this, so code can handle both cases without a
	 * default branch.
	 */
	ColumnGroup<U> getColumns();

	Term<T, U> getTerm();

	MatchOperator getColumn();

	String getSearchText();
}
