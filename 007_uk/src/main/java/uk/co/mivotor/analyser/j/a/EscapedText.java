package uk.co.mivotor.analyser.j.a;

import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

/**
 * A criterion's value, kept with quotes and backslashes escaped as in the query text; equality
 * compares the escaped text.
 */
public final class EscapedText {

    @Nullable
    private final String escaped;

    /**
     * @param escaped text already in its escaped form, as the parser reads it; may be null for a
     *                criterion without a value
     */
    public EscapedText(@Nullable String escaped) {
        this.escaped = escaped;
    }

    /**
     * Escapes raw text on the way in: it's\ becomes it\'s\\.
     */
    public static EscapedText of(@Nullable String text) {
        // replaceEach works in a single pass, so the backslash added before a quote is not doubled
        // again. Null text gives a null value.
        return new EscapedText(StringUtils.replaceEach(text, new String[]{"'", "\\"}, new String[]{"\\'", "\\\\"}));
    }

    /**
     * The text as typed, with the escaping removed: \' back to a quote and \\ back to a backslash.
     */
    @Nullable
    public final String unescaped() {
        // Also a single pass, so each pair is undone once. A null value gives null.
        return StringUtils.replaceEach(escaped, new String[]{"\\'", "\\\\"}, new String[]{"'", "\\"});
    }

    @Nullable
    public final String escaped() {
        return escaped;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EscapedText other = (EscapedText) o;
        // Compares the escaped form, so two values are equal only if their escaped text matches
        // exactly.
        return new EqualsBuilder().append(escaped, other.escaped).isEquals();
    }

    @Override
    public final int hashCode() {
        // Built from the same single field as equals, so equal values share a hash code.
        return new HashCodeBuilder(17, 37).append(escaped).toHashCode();
    }

    @Override
    public final String toString() {
        // A null value prints as "null".
        return String.valueOf(escaped);
    }
}
