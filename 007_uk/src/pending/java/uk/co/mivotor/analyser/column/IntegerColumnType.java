package uk.co.mivotor.analyser.column;

import javax.annotation.Nonnull;

/**
 * Column type for int-valued cells; its id string is "integer".
 */
public final class IntegerColumnType extends AbstractColumnType {
	private static final long serialVersionUID = 1L;

	public IntegerColumnType(final ColumnProperty pProperty) {
		super(pProperty);
	}

	@Override
	@Nonnull
	public final uk.co.mivotor.analyser.j.a.ColumnType type() {
		// Reports INT, the same kind LongColumnType reports.
		return uk.co.mivotor.analyser.j.a.ColumnType.INT;
	}

	@Override
	public final void id1162298492(final ColumnTypeVisitor pVisitor) {
		pVisitor.visit(this);
	}

	@Override
	protected final boolean id1162298492(final AbstractColumnType other) {
		return other instanceof IntegerColumnType;
	}

	@Override
	public final String id() {
		return "integer";
	}
}
