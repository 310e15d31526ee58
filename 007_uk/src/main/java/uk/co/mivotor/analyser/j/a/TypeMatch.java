/*
 * Tests whether a column type belongs to a class of types: any type, STRING only, or the
 * comparable types INT, DOUBLE and TIMESTAMP.
 */
package uk.co.mivotor.analyser.j.a;

import java.util.function.Predicate;

public enum TypeMatch {
    ANY(type -> true),
    STRING(type -> type == ColumnType.STRING),
    COMPARABLE(ColumnType::isComparable);

    private final Predicate<ColumnType> matcher;

    TypeMatch(Predicate<ColumnType> matcher) {
        this.matcher = matcher;
    }

    public final boolean matches(ColumnType type) {
        return matcher.test(type);
    }
}
