/*
 * Marks a column as int-valued: it reports INT, dispatches to the visitor's integer overload, and
 * matches only another IntegerColumnType in isSameType.
 */
package uk.co.mivotor.analyser.column;

import javax.annotation.Nonnull;

/**
 * Column type for int-valued cells; its ColumnData string is "integer".
 */
public final class IntegerColumnType extends AbstractColumnType {
	private static final long serialVersionUID = 1L;

	public IntegerColumnType(final ColumnProperty pProperty) {
		super(pProperty);
	}

	@Override
	@Nonnull
	public final uk.co.mivotor.analyser.j.a.ColumnType type() {
		return uk.co.mivotor.analyser.j.a.ColumnType.INT;
	}

	@Override
	public final void accept(final ColumnTypeVisitor pVisitor) {
		pVisitor.visit(this);
	}

	@Override
	protected final boolean isSameType(final AbstractColumnType other) {
		// The instanceof check is on a final class, so a LongColumnType does not match here even
		// though its type() also reports INT.
		return other instanceof IntegerColumnType;
	}

	@Override
	public final String typeName() {
		return "integer";
	}
}
