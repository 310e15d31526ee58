/*
 * Builds column labels from a name, an optional category wrapper and an optional unit suffix; the
 * three shortcuts fix the category and the unit.
 */
package uk.co.mivotor.seospider.api.pagespeed.column;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class ColumnLabels {

    public static String secondsLabel(final String name) {
        return build(name, ColumnCategory.TIME, ColumnUnit.SEC);
    }

    public static String millisecondsLabel(final String name) {
        return build(name, ColumnCategory.TIME, ColumnUnit.MS);
    }

    public static String bytesLabel(final String name) {
        return build(name, null, ColumnUnit.BYTES);
    }

    public static String build(@Nonnull final String name, @Nullable final ColumnCategory category, @Nullable final ColumnUnit unit) {
        final StringBuilder builder = new StringBuilder();

        if (category != null) {
            builder.append(category.localize(name));
        } else {
            builder.append(name);
        }

        if (unit != null) {
            // The unit goes in parentheses after a space, so name "X" with MS becomes "X (", then
            // the MS label, then ")".
            builder.append(" (").append(unit.getLabel()).append(")");
        }
        return builder.toString();
    }
}
