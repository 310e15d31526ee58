/*
 * Turns one column, operator and value into a SQL condition, or into null when the column type
 * rejects the value. build() first checks the operator's value type against the column type and
 * then validates the value. Only then does it let the operator format the column and value parts,
 * which are prepared here for case handling and quoting.
 */
package uk.co.mivotor.analyser.j.a;

import java.util.Objects;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Strings;

import uk.co.mivotor.analyser.j.a.a.Operator;

public final class SqlBuilder {

    @Nullable
    public static String build(@Nonnull String name, @Nonnull ColumnType type, @Nonnull Operator operation, @Nullable String value, boolean positive, boolean caseSensitive) {
        if (!operation.valueType().matches(type)) {
            // A type mismatch throws, whereas a rejected value only returns null.
            throw new IllegalArgumentException("%s operation '%s' does not support column '%s' of type '%s'".formatted(
                    operation.valueType().name(),
                    operation.label(),
                    name,
                    type.name()));
        }

        // A value the column type cannot accept yields no SQL at all
        String sql = null;
        if (isValueAccepted(type, value)) {
            sql = operation.format(
                    columnSql(name, type, operation, caseSensitive),
                    valueSql(value, type, operation, caseSensitive),
                    type,
                    positive);
        }

        return sql;
    }

    @Nonnull
    private static String columnSql(@Nonnull String name, @Nonnull ColumnType type, @Nonnull Operator operation, boolean caseSensitive) {
        String sql = name;
        // A case-insensitive string comparison upper-cases both sides; the value side is
        // upper-cased in valueSql.
        if (type == ColumnType.STRING && !(operation instanceof uk.co.mivotor.analyser.j.a.a.UnaryOperator)) {
            if (!caseSensitive) {
                sql = "UPPER(%s)".formatted(sql);
            }
        }

        return sql;
    }

    private static String valueSql(@Nullable String value, @Nonnull ColumnType type, @Nonnull Operator operation, boolean caseSensitive) {
        String sql = null;

        if (!(operation instanceof uk.co.mivotor.analyser.j.a.a.UnaryOperator)) {
            // Non-unary operators require a value, so a null one throws here, and unary operators
            // get a null value part.
            sql = operation.wrap(Objects.requireNonNull(value));
            if (type == ColumnType.STRING) {
                // Double single quotes so the value stays inside the SQL string literal
                sql = Strings.CS.replace(sql, "'", "''");
                sql = ("'%s'").formatted(sql);
                if (!caseSensitive) {
                    // Upper-cased after quoting and doubling, so the wrapped text it's, for
                    // example, becomes 'IT''S'.
                    sql = StringUtils.upperCase(sql);
                }
            } else if (type == ColumnType.TIMESTAMP) {
                // Timestamps are quoted as text, while numbers and booleans go in unquoted.
                sql = "'%s'".formatted(sql);
            }
        }

        return sql;
    }

    private static boolean isValueAccepted(@Nonnull ColumnType type, @Nullable String value) {
        boolean accepted = true;
        if (value != null) {
            accepted = type.accepts(value);
        }

        return accepted;
    }
}
