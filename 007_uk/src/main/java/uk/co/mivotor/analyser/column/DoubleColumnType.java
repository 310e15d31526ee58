/*
 * Column type for double values: it reports DOUBLE, calls the visitor's double overload and names
 * itself "float". It equals another column type only if that is also a DoubleColumnType with an
 * equal property.
 */
package uk.co.mivotor.analyser.column;

import javax.annotation.Nonnull;

public final class DoubleColumnType extends AbstractColumnType {

    private static final long serialVersionUID = 1L;

    public DoubleColumnType(ColumnProperty columnProperty) {
        super(columnProperty);
    }

    @Nonnull
    @Override
    public final uk.co.mivotor.analyser.j.a.ColumnType type() {
        return uk.co.mivotor.analyser.j.a.ColumnType.DOUBLE;
    }

    @Override
    public final void accept(ColumnTypeVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    protected final boolean isSameType(AbstractColumnType columnType) {
        return columnType instanceof DoubleColumnType;
    }

    /**
     * typeName and type() are independent: this class reports DOUBLE from type() but "float" here.
     */
    @Override
    public final String typeName() {
        return "float";
    }

}
