/*
 * Double-dispatch callbacks with one visit method per concrete column type and a no-argument
 * visitNull, so callers can branch on a column's type without casts.
 */
package uk.co.mivotor.analyser.column;

public interface ColumnTypeVisitor {

    void visit(StringColumnType type);

    void visit(IntegerColumnType type);

    void visit(LongColumnType type);

    void visit(TimestampColumnType type);

    void visit(DoubleColumnType type);

    void visit(BooleanColumnType type);

    void visitNull();

    void visit(EnumColumnType type);
}
