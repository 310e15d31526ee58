/*
 * Marks a column as holding timestamps, as used for the first and last response times. It reports
 * UNSUPPORTED, so only its visitor overload and the typeName "timestamp" set it apart from the
 * other unsupported types, enum and null.
 */
package uk.co.mivotor.analyser.column;

import javax.annotation.Nonnull;

public final class TimestampColumnType extends AbstractColumnType {
	private static final long serialVersionUID = 1L;

	public TimestampColumnType(final ColumnProperty pProperty) {
		super(pProperty);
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
		return other instanceof TimestampColumnType;
	}

	@Override
	public final String typeName() {
		return "timestamp";
	}
}
