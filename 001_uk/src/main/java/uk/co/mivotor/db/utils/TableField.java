/*
 * Immutable description of one table column: its name, its SQL type text, a converter for values,
 * and an input/output type that supplies the statement parameter setter. The name and type feed
 * the SQL built by the table utilities. Equality compares name and type only.
 */
package uk.co.mivotor.db.utils;

import java.util.Objects;

public final class TableField {
  private final String name;
  private final String type;
  private final FieldConverter converter;
  private final DbInputOutputType ioType;

  public TableField(String name, String type, FieldConverter converter, DbInputOutputType ioType) {
    this.name = name;
    this.type = type;
    this.converter = converter;
    this.ioType = ioType;
  }

  public TableField(String name, String type, DbInputOutputType ioType) {
    // Defaults to the identity converter, which returns values unchanged.
    this(name, type, o -> o, ioType);
  }

  public final String getName() {
    return name;
  }

  public final String getType() {
    return type;
  }

  public final FieldConverter getConverter() {
    return converter;
  }

  public final ParameterSetter getSqlType() {
    return ioType.getStatementSetter();
  }

  public final DbInputOutputType getIoType() {
    return ioType;
  }

  @Override
  public final int hashCode() {
    // Every call throws, so instances cannot be used as keys or elements in hash-based
    // collections.
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (!(o instanceof TableField)) {
      return false;
    }

    TableField tableField = (TableField) o;
    // Converter and ioType are ignored, so two fields with the same name and type are equal even
    // if they convert or bind differently.
    return Objects.equals(name, tableField.name) && Objects.equals(type, tableField.type);
  }

  @Override
  public final String toString() {
    return "TableField [mFieldName=" + name + ", mFieldType=" + type + "]";
  }
}
