/*
 * Wraps one Condition and inverts it: only the predicate is negated, while term, columns,
 * operator, search text and simplicity pass straight through. Equality and hashing depend on the
 * operand alone.
 */
package uk.co.mivotor.seospider.query.expression;

import java.util.function.Predicate;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.query.match.MatchOperator;

/**
 * Negation of a single condition in a query.
 */
public final class NotQuery<T, U extends QueryColumn<T>> implements Expression<T, U> {
	private final Condition<T, U> operand;

	public NotQuery(Condition<T, U> operand) {
		this.operand = operand;
	}

	@Override
	public final Term<T, U> getTerm() {
		return operand.getTerm();
	}

	@Override
	public final boolean isSimple() {
		return operand.isSimple();
	}

	@Override
	public final Predicate<T> toPredicate() {
		// Rows the operand accepts are dropped and all others kept; a null column group in the
		// operand still throws from Term.matches when the predicate is built.
		return operand.toPredicate().negate();
	}

	@Override
	public final ColumnGroup<U> getColumns() {
		return operand.getColumns();
	}

	@Override
	public final MatchOperator getColumn() {
		return operand.getColumn();
	}

	@Override
	public final String getSearchText() {
		return operand.getSearchText();
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		NotQuery<?, ?> notQuery = (NotQuery<?, ?>) o;
		return new EqualsBuilder().append(operand, notQuery.operand).isEquals();
	}

	@Override
	public final int hashCode() {
		return new HashCodeBuilder(17, 37).append(operand).toHashCode();
	}

	@Override
	public final String toString() {
		String notString = "NULL";
		// Follows Condition's "[columns] term" layout with Not placed between the two parts.
		if (operand != null) {
			notString = "[%s] Not %s".formatted(operand.getColumns(), operand.getTerm());
		}
		return notString;
	}
}
