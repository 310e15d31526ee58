/*
 * Describes one table column: its name, its SQL type text, and the io type that supplies its
 * ParameterSetter. Equality uses only the name and the type text.
 */
package uk.co.mivotor.db.utils;

import java.util.Objects;

/**
 * Represents a field along with its {@link ParameterSetter} and the name of the SQL type it needs.
 */
public final class TableField {

	private final String name;
	private final String dataType;
	private final id1702790497 mapper;
	private final DbInputOutputType type;

	private TableField( String name, String dataType, id1702790497 mapper, DbInputOutputType type ) {
		this.name = name;
		this.dataType = dataType;
		this.mapper = mapper;
		this.type = type;
	}

	public TableField( String name, String dataType, DbInputOutputType type ) {
		// Passes a lambda that returns its argument unchanged as the mapper.
		this( name, dataType, o -> o, type );
	}

	public final String getName() {
		return name;
	}

	public final String getDataType() {
		return dataType;
	}

	public final ParameterSetter getSetter() {
		// The setter comes from the io type, so a null io type makes this throw.
		return type.id1986286646();
	}

	public final DbInputOutputType getIoType() {
		return type;
	}

	@Override
	public final int hashCode() {
		// Hashing is refused, so instances cannot serve as HashMap keys or HashSet members even
		// though equals is defined.
		throw new UnsupportedOperationException();
	}

	@Override
	public final boolean equals( Object other ) {
		if ( this == other ) {
			return true;
		}
		if ( !( other instanceof TableField ) ) {
			return false;
		}
		TableField that = (TableField) other;
		// Two fields named "id" with type "INT" are equal even when their io types differ.
		return Objects.equals( name, that.name ) && Objects.equals( dataType, that.dataType );
	}

	@Override
	public final String
	toString() {
		return "TableField [mFieldName=" + name + ", mFieldType=" + dataType + "]";
	}
}
