/*
 * Joins a list of conditions into one SQL fragment with AND, and yields null if any member
 * condition yields none. It also builds a readable form for display. OrGroup combines several of
 * these groups, and SearchQueryListener builds each one from the conditions collected between
 * or-branches.
 */
package uk.co.mivotor.analyser.j.a;

import java.util.List;
import java.util.Objects;

import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class AndGroup<U extends SearchColumn> implements uk.co.mivotor.analyser.j.SqlFragment {

    private final List<Condition<U>> conditions;

    /**
     * Keeps the list passed in without copying it; the listener hands over its term list and then
     * starts a new one, so the group's list is not changed afterwards.
     */
    public AndGroup(List<Condition<U>> conditions) {
        this.conditions = conditions;
    }

    public AndGroup(Condition<U> condition) {
        this.conditions = List.of(condition);
    }

    @Override
    @Nullable
    public final String toSql() {
        String sql;

        // Each condition renders itself, so conditions rendering 'A' and 'B' give 'A AND B'.
        final List<String> sqls = conditions.stream()
                .map(uk.co.mivotor.analyser.j.SqlFragment::toSql)
                .toList();

        // Any condition without SQL invalidates the whole group
        if (sqls.stream().anyMatch(Objects::isNull)) {
            sql = null;
        } else {
            sql = String.join(" AND ", sqls);
        }

        return sql;
    }

    public final List<Condition<U>> conditions() {
        return conditions;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AndGroup other = (AndGroup) o;
        return new EqualsBuilder().append(conditions, other.conditions).isEquals();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37).append(conditions).toHashCode();
    }

    @Override
    public final String toString() {
        // A group of two or more conditions is bracketed so it reads as one unit inside an Or
        // display, while a single condition shows bare.
        String text = StringUtils.join(conditions, " And ");
        if (conditions.size() > 1) {
            text = String.format("(%s)", text);
        }

        return text;
    }
}
