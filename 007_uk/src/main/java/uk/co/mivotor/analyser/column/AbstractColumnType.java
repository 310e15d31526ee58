/*
 * Sealed base of the column types, limited to the listed subclasses. It holds the ColumnProperty
 * and derives label, name, support and equality from it. Each subclass supplies its ColumnType,
 * its visitor callback, a type name and a same-type test.
 */
package uk.co.mivotor.analyser.column;

import java.io.Serializable;
import java.util.Objects;

import javax.annotation.Nonnull;

public abstract sealed class AbstractColumnType implements Serializable, uk.co.mivotor.analyser.j.a.SearchColumn
        permits StringColumnType, IntegerColumnType, LongColumnType,
        DoubleColumnType, BooleanColumnType, TimestampColumnType,
        EnumColumnType, NullColumnType {

    private static final long serialVersionUID = 1L;

    private final ColumnProperty mColumnProperty;

    protected AbstractColumnType(ColumnProperty columnProperty) {
        mColumnProperty = columnProperty;
    }

    public ColumnProperty getColumnProperty() {
        return mColumnProperty;
    }

    public abstract void accept(ColumnTypeVisitor visitor);

    protected abstract boolean isSameType(AbstractColumnType columnType);

    public abstract String typeName();

    @Nonnull
    @Override
    public final String label() {
        return mColumnProperty.getLocalizedName();
    }

    @Nonnull
    @Override
    public final String name() {
        return mColumnProperty.getDbFieldName();
    }

    /**
     * A column is supported only if its property is regular (identity post-processor, not hidden,
     * not the POS column) and its type is not UNSUPPORTED.
     */
    public final boolean isSupported() {
        var prop = getColumnProperty();
        return prop.isRegular() && type()
                != uk.co.mivotor.analyser.j.a.ColumnType.UNSUPPORTED;
    }

    @Override
    public String toString() {
        return new uk.co.mivotor.utils.S.ToStringHelper("AbstractColumnType", this)
                .append("mColumnProperty", mColumnProperty)
                .toString();
    }

    /**
     * hashCode always throws UnsupportedOperationException, so instances cannot serve as keys in
     * hash-based sets or maps.
     */
    @Override
    public int hashCode() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof AbstractColumnType)) {
            return false;
        }

        var that = (AbstractColumnType) o;

        // Equality needs the same concrete subclass, checked by isSameType, and equal properties.
        // A Boolean and a Double column over equal properties are therefore unequal.
        return isSameType(that)
                && Objects.equals(mColumnProperty, that.mColumnProperty)
                ;
    }

}
