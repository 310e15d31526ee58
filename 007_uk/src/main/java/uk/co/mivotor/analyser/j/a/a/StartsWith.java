/*
 * Turns a prefix filter into a LIKE or NOT LIKE condition, and wrap appends the % wildcard to the
 * bound value, so only the start of the column text has to match.
 */
package uk.co.mivotor.analyser.j.a.a;

import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.analyser.j.a.TypeMatch;
import uk.co.mivotor.analyser.j.a.ColumnType;

/**
 * Class representing {@literal startsWith} Operator
 */
public final class StartsWith implements Operator {
    @Override
    @Nonnull
    public final String label() {
        return "Starts With";
    }

    @Override
    @Nonnull
    public final String format(@Nonnull String column_name, @Nullable String value_placeholder, @Nonnull ColumnType type, boolean affirmative) {
        // The column type is ignored: format("path", "?", type, true) gives "path LIKE ?", and the
        // pattern bound to ? comes from wrap.
        return (affirmative ? "%s LIKE %s" : "%s NOT LIKE %s").formatted(column_name, value_placeholder);
    }

    @Override
    @Nonnull
    public final TypeMatch valueType() {
        return TypeMatch.STRING;
    }

    @Override
    @Nonnull
    public final String wrap(@Nonnull String value) {
        // For example "/blog" becomes "/blog%", which matches "/blog/post" but not "/en/blog".
        return value + "%";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        return new HashCodeBuilder(17, 37). toHashCode();
    }

    @Override
    public final String toString() {
        return "Starts With";
    }

    @Override
    public final Optional<String> symbol() {
        return Optional. of("{");
    }
}
