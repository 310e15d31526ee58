/*
 * Holds one table cell: a column type fixed at construction and a value that setValue can replace.
 * Equality compares both parts, while hashing is refused outright.
 */
package uk.co.mivotor.analyser.column;

import java.util.Objects;

public final class ColumnData {
	private final AbstractColumnType columnType;
	private Object value;

	public ColumnData(final AbstractColumnType pColumnType, final Object pValue) {
		this.columnType = pColumnType;
		this.value = pValue;
	}

	public final AbstractColumnType getColumnType() {
		return this.columnType;
	}

	public final Object getValue() {
		return this.value;
	}

	public final void setValue(final Object pValue) {
		this.value = pValue;
	}

	@Override
	public final String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append("ColumnData [mColumnType=");
		// Prints the ColumnData of the column type's property, not the type class.
		builder.append(this.columnType.getColumnProperty().getDbFieldName());
		builder.append(", mValue=");
		builder.append(this.value);
		builder.append("]");
		return builder.toString();
	}

	@Override
	public final int hashCode() {
		// Every call throws, so a ColumnData cannot be a HashMap key or a HashSet element, even
		// though equals is defined.
		throw new UnsupportedOperationException();
	}

	@Override
	public final boolean equals(final Object pObject) {
		if (this == pObject) {
			return true;
		}
		if (!(pObject instanceof ColumnData)) {
			return false;
		}
		final ColumnData columnData = (ColumnData)pObject;
		// Objects.equals makes both checks null-safe, so two cells whose values are both null are
		// equal when their types match.
		return Objects.equals(this.columnType, columnData.columnType)
				&& Objects.equals(this.value, columnData.value);
	}
}
