/*
 * Combines conjunctions with logical Or: a row passes if any conjunction accepts it, and the whole
 * is valid only if every conjunction is. It forms the outer level of a parsed query, where each
 * conjunction is an And of propositions.
 */
package uk.co.mivotor.seospider.query.model;

import java.util.List;
import java.util.function.Predicate;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.seospider.query.Query;
import uk.co.mivotor.utils.functions.ConstantPredicates;

public final class Disjunction<T, U extends Column2<T>> implements Query<T> {

    private final List<Conjunction<T, U>> conjunctions;

    public Disjunction(List<Conjunction<T, U>> list) {
        // The list is kept as given, so later changes to it show in this query.
        this.conjunctions = list;
    }

    public final List<Conjunction<T, U>> getConjunctions() {
        return this.conjunctions;
    }

    @Override
    public final Predicate<T> toPredicate() {
        // Starts from always-false and chains with or, so an empty list matches no row. With C1
        // and C2 it evaluates alwaysFalse.or(C1).or(C2), which stops at the first acceptance.
        return (Predicate<T>) this.conjunctions.stream().map(Conjunction::toPredicate).reduce(ConstantPredicates.alwaysFalse(), Predicate::or);
    }

    @Override
    public final boolean isValid() {
        // An empty list counts as valid, because allMatch over no elements is true.
        return this.conjunctions.stream().allMatch(Query::isValid);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return new EqualsBuilder().append(this.conjunctions, ((Disjunction) obj).conjunctions).isEquals();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37).append(this.conjunctions).toHashCode();
    }

    @Override
    public final String toString() {
        // No brackets are added here, since conjunctions with several propositions bracket
        // themselves, as in "(a And b) Or c".
        return StringUtils.join(this.conjunctions, " Or ");
    }
}
