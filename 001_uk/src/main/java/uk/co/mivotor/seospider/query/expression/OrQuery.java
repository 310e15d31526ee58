/*
 * Top-level disjunction of AndQuery groups, the shape QueryParser gets back from the listener: a
 * row matches when any group matches, and the query is simple only when every group is.
 */
package uk.co.mivotor.seospider.query.expression;

import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.query.Query;
import uk.co.mivotor.utils.progress.Predicates;

public final class OrQuery<T, U extends QueryColumn<T>> implements Query<T> {
	private final List<AndQuery<T, U>> clauses;

	public OrQuery(List<AndQuery<T, U>> clauses) {
		this.clauses = clauses;
	}

	public final List<AndQuery<T, U>> getClauses() {
		return clauses;
	}

	@Override
	public final Predicate<T> toPredicate() {
		// Folds from an always-false predicate, so an empty list matches no row; groups a and b
		// give alwaysFalse.or(a).or(b).
		return clauses.stream()
				.map(AndQuery::toPredicate)
				.reduce(Predicates.alwaysFalse(), Predicate::or);
	}

	@Override
	public final boolean isSimple() {
		return clauses.stream().allMatch(Query::isSimple);
	}

	/**
	 * @return The validation error of every term in this query that has one.
	 */
	public final List<String> getColumnNames() {
		// Visits every expression in every And group, asks its term for a validation error, and
		// keeps the errors that are present in clause order; QueryParser turns a non-empty result
		// into an INVALID_REGEX ErrorQuery.
		return clauses.stream().map(AndQuery::getClauses).flatMap(Collection::stream).map(Expression::getTerm).map(Term::getValidationError).flatMap(Optional::stream).toList();
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		OrQuery<?, ?> that = (OrQuery<?, ?>) o;
		return new EqualsBuilder().append(clauses, that.clauses).isEquals();
	}

	@Override
	public final int hashCode() {
		return new HashCodeBuilder(17, 37).append(clauses).toHashCode();
	}

	@Override
	public final String toString() {
		// No extra brackets here, because each multi-clause AndQuery brackets itself.
		return StringUtils.join(clauses, " Or ");
	}
}
