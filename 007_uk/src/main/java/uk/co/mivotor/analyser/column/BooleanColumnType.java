/*
 * Column type for boolean values: it reports BOOLEAN, calls the visitor's boolean overload and
 * names itself "boolean". It equals another column type only if that is also a BooleanColumnType
 * with an equal property.
 */
package uk.co.mivotor.analyser.column;

import javax.annotation.Nonnull;

public final class BooleanColumnType extends AbstractColumnType {

    private static final long serialVersionUID = 1L;

    public BooleanColumnType(ColumnProperty columnProperty) {
        super(columnProperty);
    }

    @Nonnull
    @Override
    public final uk.co.mivotor.analyser.j.a.ColumnType type() {
        return uk.co.mivotor.analyser.j.a.ColumnType.BOOLEAN;
    }

    @Override
    public final void accept(ColumnTypeVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    protected final boolean isSameType(AbstractColumnType columnType) {
        return columnType instanceof BooleanColumnType;
    }

    @Override
    public final String typeName() {
        return "boolean";
    }

}
