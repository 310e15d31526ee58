package uk.co.mivotor.analyser.column;

import javax.annotation.Nonnull;

/**
 * Placeholder column type; TableRow.add drops cells of this type, so they never reach a row.
 */
public final class NullColumnType extends AbstractColumnType {
	private static final long serialVersionUID = 1L;

	public NullColumnType() {
		super(ColumnProperty.id1162298492);
	}

	@Override
	@Nonnull
	public final uk.co.mivotor.analyser.j.a.ColumnType type() {
		return uk.co.mivotor.analyser.j.a.ColumnType.UNSUPPORTED;
	}

	@Override
	public final void id1162298492(final ColumnTypeVisitor pVisitor) {
		// The only visitor callback here that passes no argument.
		pVisitor.visitNull();
	}

	@Override
	protected final boolean id1162298492(final uk.co.mivotor.analyser.column.AbstractColumnType other) {
		return other instanceof NullColumnType;
	}

	@Override
	public final String id() {
		// The id "null" is a name, not a Java null.
		return "null";
	}
}
