/*
 * Marks a column as long-valued; CommonColumns.add uses it for the unique-URL and error counts.
 */
package uk.co.mivotor.analyser.column;

import javax.annotation.Nonnull;

public final class LongColumnType extends AbstractColumnType {
	private static final long serialVersionUID = 1L;

	public LongColumnType(final ColumnProperty pProperty) {
		super(pProperty);
	}

	@Override
	@Nonnull
	public final uk.co.mivotor.analyser.j.a.ColumnType type() {
		// Reports INT, the same as IntegerColumnType; only isSameType and the typeName "long
		// integer" tell the two apart.
		return uk.co.mivotor.analyser.j.a.ColumnType.INT;
	}

	@Override
	public final void accept(final ColumnTypeVisitor pVisitor) {
		pVisitor.visit(this);
	}

	@Override
	protected final boolean isSameType(final AbstractColumnType other) {
		return other instanceof LongColumnType;
	}

	@Override
	public final String typeName() {
		return "long integer";
	}
}
