/*
 * Pairs a database table field with a column type and a flag for whether an index is created. The
 * table field is transient and serialized by hand: writeObject appends its name, type and IO type
 * after the default fields, and readObject reads them back in that order to rebuild a TableField.
 * Equality covers the field and the type but not the index flag.
 */
package uk.co.mivotor.analyser.column;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Objects;

import uk.co.mivotor.db.utils.DbInputOutputType;
import uk.co.mivotor.db.utils.TableField;

public class ColumnMetaData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Transient because writeObject writes its parts by hand; after deserialization this holds the
     * TableField rebuilt in readObject.
     */
    private transient TableField mTableField;
    private final AbstractColumnType mColumnType;

    /**
     * if false: just a column, no index created
     * if true: column, with an index created.
     * false by default, see an overloaded constructor
     */
    private final boolean mUseIndex;

    public ColumnMetaData(TableField tableField, AbstractColumnType columnType) {
        this(tableField, columnType, false);
    }

    public ColumnMetaData(TableField tableField, AbstractColumnType columnType, boolean useIndex) {
        mTableField = tableField;
        mColumnType = columnType;
        mUseIndex = useIndex;
    }

    public TableField getTableField() {
        return mTableField;
    }

    public AbstractColumnType getColumnType() {
        return mColumnType;
    }

    public boolean isUseIndex() {
        return mUseIndex;
    }

    /**
     * Always throws, so metadata cannot be put in hash-based collections.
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

        if (!(o instanceof ColumnMetaData)) {
            return false;
        }

        var that = (ColumnMetaData) o;

        // The index flag is not compared, so two entries that differ only in mUseIndex are equal.
        return Objects.equals(mTableField, that.mTableField)
                && Objects.equals(mColumnType, that.mColumnType)
                ;
    }

    @Override
    public String toString() {
        return "ColumnMetaData [mTableField=" + mTableField
                + ", mColumnType=" + mColumnType
                + "]";
    }

    private void readObject(ObjectInputStream stream)
            throws IOException, ClassNotFoundException {
        // defaultReadObject must come first, mirroring defaultWriteObject, to restore mColumnType
        // and mUseIndex before the three extra objects.
        stream.defaultReadObject();
        // These three reads must follow the write order: name, type, IO type. Reordering either
        // side swaps values or fails a cast.
        String tableName = (String) stream.readObject();
        String columnName = (String) stream.readObject();
        DbInputOutputType DbInputOutputType
                = (DbInputOutputType) stream.readObject();
        // The converter is not written, so the rebuilt field takes the default one.
        mTableField = new TableField(
                tableName, columnName,
                DbInputOutputType);
    }

    private void writeObject(ObjectOutputStream stream) throws IOException {
        stream.defaultWriteObject();
        // Needs mTableField to be non-null, because its getters are called directly.
        stream.writeObject(mTableField.getName());
        stream.writeObject(mTableField.getType());
        stream.writeObject(mTableField.getIoType());
    }

}
