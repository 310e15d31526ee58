/*
 * Describes one column: its name, its SQL type text, a RowGetter that pulls the column's value out
 * of a row object, and a DbInputOutputType that supplies the StatementSetter used to bind that
 * value.
 */
package uk.co.mivotor.db.utils;

import java.util.Objects;

public class TableField {
    private final String fieldName;
    private final String fieldType;
    private final RowGetter rowGetter;
    private final DbInputOutputType dbInputOutputType;

    public TableField(String fieldName, String fieldType,
                      RowGetter rowGetter, DbInputOutputType dbInputOutputType) {
        this.fieldName = fieldName;
        this.fieldType = fieldType;
        this.rowGetter = rowGetter;
        this.dbInputOutputType = dbInputOutputType;
    }

    public TableField(String fieldName, String fieldType, DbInputOutputType dbInputOutputType) {
        // The identity getter treats the row object itself as the column's value.
        this(fieldName, fieldType, o -> o, dbInputOutputType);
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getFieldType() {
        return fieldType;
    }

    public StatementSetter getStatementSetter() {
        // Delegates to the input/output type, so fields that share a DbInputOutputType bind values
        // the same way.
        return dbInputOutputType.getStatementSetter();
    }

    public RowGetter getRowGetter() {
        return rowGetter;
    }

    public DbInputOutputType getDbInputOutputType() {
        return dbInputOutputType;
    }

    @Override
    public int hashCode() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean equals(Object o) {
        // Only name and type are compared, so two fields with different getters or input/output
        // types are still equal.
        if (this == o) return true;
        if (!(o instanceof TableField)) return false;
        TableField that = (TableField) o;
        return Objects.equals(fieldName, that.fieldName) &&
                Objects.equals(fieldType, that.fieldType);
    }

    @Override
    public String toString() {
        return "TableField [mFieldName=" + fieldName + ", mFieldType=" + fieldType + "]";
    }
}
