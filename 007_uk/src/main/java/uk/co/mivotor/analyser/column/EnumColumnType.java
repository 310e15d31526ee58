/*
 * Column type for cells that hold integer ids shown as text through a lookup table given at
 * construction. It reports UNSUPPORTED as its column type and calls the visitor overload for enum
 * columns. Equality uses only the state the superclass compares, so two enum columns over the same
 * property with different lookup tables are equal.
 */
package uk.co.mivotor.analyser.column;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class EnumColumnType extends AbstractColumnType {
	private static final long serialVersionUID = 1L;

	/**
	 * Transient, so the table is not written when the column type is serialized.
	 */
	private final transient IntToStringLookup values;

	public EnumColumnType(final ColumnProperty pProperty, final IntToStringLookup pValues) {
		super(pProperty);

		this.values = pValues;
	}

	/**
	 * Resolves a stored ColumnData to its display text through the value table.
	 */
	public final String lookup(final int pId) {
		// The IntToStringLookup passed to the constructor decides what an unknown id yields.
		return this.values.lookup(pId);
	}

	@Override
	@Nonnull
	public final uk.co.mivotor.analyser.j.a.ColumnType type() {
		return uk.co.mivotor.analyser.j.a.ColumnType.UNSUPPORTED;
	}

	@Override
	public final void accept(final ColumnTypeVisitor pVisitor) {
		pVisitor.visit(this);
	}

	@Override
	protected final boolean isSameType(final AbstractColumnType other) {
		return other instanceof EnumColumnType;
	}

	@Override
	public final String typeName() {
		return "enum";
	}

	@Override
	public final boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || this.getClass() != o.getClass()) {
			return false;
		}
		final EnumColumnType other = (EnumColumnType)o;
		return new EqualsBuilder()
				.appendSuper(super.equals(other))
				.isEquals();
	}

	@Override
	public final int hashCode() {
		// Hashes only the superclass hash, matching equals, which also leaves out the lookup
		// table.
		return new HashCodeBuilder(17, 37)
				.appendSuper(super.hashCode())
				.toHashCode();
	}
}
