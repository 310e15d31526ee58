/*
 * Applies one Term to a column group: the operator and search text come from the term, while the
 * group supplies the column whose cell the term tests.
 */
package uk.co.mivotor.seospider.query.expression;

import java.util.function.Predicate;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.query.match.MatchOperator;

/**
 * Holds a {@link Term} and the list of {@link QueryColumn}s to apply it to.
 */
public final class Condition<T, U extends QueryColumn<T>> implements Expression<T, U> {
	private final ColumnGroup<U> columns;
	private final Term<T, U> term;

	public Condition(ColumnGroup<U> columns, Term<T, U> term) {
		this.columns = columns;
		this.term = term;
	}

	@Override
	public final Predicate<T> toPredicate() {
		// Term.matches throws IllegalArgumentException when columns is null, so call this only
		// where isSimple holds.
		return term.matches(columns);
	}

	@Override
	public final boolean isSimple() {
		// Simple means a column group is present and the term's operator can build a predicate and
		// run it on the empty string without a pattern or argument error.
		return columns != null && term.getValidationError().isEmpty();
	}

	@Override
	public final ColumnGroup<U> getColumns() {
		return columns;
	}

	@Override
	public final Term<T, U> getTerm() {
		return term;
	}

	@Override
	public final MatchOperator getColumn() {
		return term.getColumn();
	}

	@Override
	public final String getSearchText() {
		return term.getSearchText();
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		Condition<?, ?> condition = (Condition<?, ?>) o;
		// Both parts must be equal, so the same term on different columns gives different
		// conditions.
		return new EqualsBuilder().append(columns, condition.columns).append(term, condition.term).isEquals();
	}

	@Override
	public final int hashCode() {
		return new HashCodeBuilder(17, 37).append(columns).append(term).toHashCode();
	}

	@Override
	public final String toString() {
		return String.format("[%s] %s", columns, term);
	}
}
