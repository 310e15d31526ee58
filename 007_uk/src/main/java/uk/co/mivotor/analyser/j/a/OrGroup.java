/*
 * Top-level result of a parsed search: an OR of AND groups rendered as one SQL condition.
 * SearchQueryListener builds it at the end of the parse from the groups it has closed.
 */
package uk.co.mivotor.analyser.j.a;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class OrGroup<U extends SearchColumn> implements uk.co.mivotor.analyser.j.SqlCondition {

    private final List<AndGroup<U>> groups;

    /**
     * Keeps the listener's own list of groups without copying it.
     */
    public OrGroup(List<AndGroup<U>> groups) {
        this.groups = groups;
    }

    public final List<AndGroup<U>> groups() {
        return groups;
    }

    @Override
    public final boolean isSimple() {
        return true;
    }

    @Override
    @Nullable
    public final String toSql() {
        // No groups give null SQL, and a single group gives its own SQL without brackets.
        String sql = null;

        if (groups.size() == 1) {
            sql = groups.getFirst().toSql();
        } else if (groups.size() > 1) {
            sql = groups.stream()
                    .map(group -> {
                        String groupSql = group.toSql();
                        // Brackets multi-condition groups so that AND binds inside each branch;
                        // for example, groups [A, B] and [C] give '(A AND B) OR C'.
                        if (group.conditions().size() > 1) {
                            groupSql = "(%s)".formatted(groupSql);
                        }

                        return groupSql;
                    })
                    .collect(Collectors.joining(" OR "));
        }

        return sql;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OrGroup other = (OrGroup) o;
        return new EqualsBuilder().append(groups, other.groups).isEquals();
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37).append(groups).toHashCode();
    }

    @Override
    public final String toString() {
        return StringUtils.join(groups, " Or ");
    }
}
