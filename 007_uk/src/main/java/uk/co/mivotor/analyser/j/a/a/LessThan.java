/*
 * Builds a strict less-than condition for comparable values, with the complementary >= test as its
 * negation, mirroring GreaterThan.
 */
package uk.co.mivotor.analyser.j.a.a;

import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.analyser.j.a.TypeMatch;
import uk.co.mivotor.analyser.j.a.ColumnType;

/**
 * Class representing {@literal lessThan} Operator
 */
public final class LessThan implements Operator {
    @Override
    @Nonnull
    public final String label() {
        return "Less Than";
    }

    @Override
    @Nonnull
    public final String format(@Nonnull String column_name, @Nullable String value_placeholder, @Nonnull ColumnType type, boolean affirmative) {
        // For example format("rank", "?", type, true) gives "rank < ?", and with false it gives
        // "rank >= ?". The column type is not consulted, and wrap stays at the default, so the
        // value is bound as given.
        return (affirmative ? "%s < %s" : "%s >= %s").formatted(column_name, value_placeholder);
    }

    @Override
    @Nonnull
    public final TypeMatch valueType() {
        return TypeMatch.COMPARABLE;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        // Always 17, which agrees with equals treating every LessThan as equal.
        return new HashCodeBuilder(17, 37). toHashCode();
    }

    @Override
    public final String toString() {
        return "Less Than";
    }

    @Override
    public final Optional<String> symbol() {
        return Optional. of("<");
    }
}
