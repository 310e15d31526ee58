/*
 * Turns a substring filter into a LIKE or NOT LIKE condition, and wrap puts the % wildcard at both
 * ends of the bound value, so the pattern matches anywhere in the column text.
 */
package uk.co.mivotor.analyser.j.a.a;

import java.util.Optional;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.builder.HashCodeBuilder;

import uk.co.mivotor.analyser.j.a.TypeMatch;
import uk.co.mivotor.analyser.j.a.ColumnType;

/**
 * Class representing {@literal contains} Operator
 */
public final class Contains implements Operator {
    @Override
    @Nonnull
    public final String label() {
        return "Contains";
    }

    @Override
    @Nonnull
    public final String format(@Nonnull String column_name, @Nullable String value_placeholder, @Nonnull ColumnType type, boolean affirmative) {
        // The column type is ignored: format("title", "?", type, true) gives "title LIKE ?", and
        // with false it gives "title NOT LIKE ?".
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
        // For example "seo" becomes "%seo%", which matches "best seo tips" as well as "seo".
        return "%" + value + "%";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        // Nothing is appended, so the builder returns its seed, 17. That agrees with equals, which
        // treats every Contains as equal.
        return new HashCodeBuilder(17, 37). toHashCode();
    }

    @Override
    public final String toString() {
        return "Contains";
    }

    @Override
    public final Optional<String> symbol() {
        return Optional. of("~");
    }
}
