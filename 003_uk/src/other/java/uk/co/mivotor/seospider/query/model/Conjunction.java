/*
 * Combines propositions with logical And: a row passes only if every proposition accepts it, and
 * the whole is valid only if each proposition is. A Disjunction holds a list of these, which gives
 * a parsed query its Or-of-Ands shape.
 */
package uk.co.mivotor.seospider.query.model;

import java.util.List;
import java.util.function.Predicate;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.query.Query;
import uk.co.mivotor.utils.functions.ConstantPredicates;

public final class Conjunction<T, U extends Column2<T>> implements Query<T> {

    private final List<Proposition<T, U>> propositions;

    public Conjunction(List<Proposition<T, U>> list) {
        // The given list is stored as is, so later changes to it show in this query.
        this.propositions = list;
    }

    public Conjunction(Term<T, U> term) {
        // A single term becomes a one-element immutable list.
        this.propositions = List.of(term);
    }

    public final List<Proposition<T, U>> getPropositions() {
        return this.propositions;
    }

    @Override
    public final Predicate<T> toPredicate() {
        // Starts from always-true and chains each predicate with and, so an empty list matches
        // every row. With A and B it evaluates alwaysTrue.and(A).and(B), which stops at the first
        // rejection.
        return (Predicate<T>) this.propositions.stream().map(Query::toPredicate).reduce(ConstantPredicates.alwaysTrue(), Predicate::and);
    }

    @Override
    public final boolean isValid() {
        return this.propositions.stream().allMatch(Query::isValid);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return new EqualsBuilder().append(this.propositions, ((Conjunction) obj).propositions).isEquals();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37).append(this.propositions).toHashCode();
    }

    @Override
    public final String toString() {
        String join = StringUtils.join(this.propositions, " And ");
        // Only groups of two or more are bracketed, as in "(p1 And p2)"; a single proposition
        // prints bare.
        return this.propositions.size() > 1 ? String.format("(%s)", join) : join;
    }
}
