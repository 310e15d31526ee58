/*
 * Conjunction of plain or negated conditions: a row matches only when every clause matches, and
 * the query is simple only when every clause is. Equality and hashing use the clause list, so
 * clause order matters.
 */
package uk.co.mivotor.seospider.query.expression;

import java.util.List;
import java.util.function.Predicate;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.query.Query;
import uk.co.mivotor.utils.progress.Predicates;

public final class AndQuery<T, U extends QueryColumn<T>> implements Query<T> {
	private final List<Expression<T, U>> clauses;

	public AndQuery(List<Expression<T, U>> clauses) {
		this.clauses = clauses;
	}

	public AndQuery(Condition<T, U> condition) {
		clauses = List.of(condition);
	}

	public final List<Expression<T, U>> getClauses() {
		return clauses;
	}

	@Override
	public final Predicate<T> toPredicate() {
		// Folds from an always-true predicate, so an empty list matches every row; two clauses
		// give alwaysTrue.and(p1).and(p2).
		return clauses.stream()
				.map(Expression::toPredicate)
				.reduce(Predicates.alwaysTrue(), Predicate::and);
	}

	@Override
	public final boolean isSimple() {
		return clauses.stream().allMatch(Query::isSimple);
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		AndQuery<?, ?> that = (AndQuery<?, ?>) o;
		return new EqualsBuilder().append(clauses, that.clauses).isEquals();
	}

	@Override
	public final int hashCode() {
		return new HashCodeBuilder(17, 37).append(clauses).toHashCode();
	}

	@Override
	public final String toString() {
		String andString = StringUtils.join(clauses, " And ");
		// Only groups of two or more are bracketed, so OrQuery's joined string still shows the
		// grouping.
		if (clauses.size() > 1) {
			andString = String.format("(%s)", andString);
		}
		return andString;
	}
}
