/*
 * Placeholder type with the empty column property. TableRow.add discards any cell of this type,
 * and visitors reach it through visitNull rather than a visit overload.
 */
package uk.co.mivotor.analyser.column;

import javax.annotation.Nonnull;

public final class NullColumnType extends AbstractColumnType {
	private static final long serialVersionUID = 1L;

	public NullColumnType() {
		super(ColumnProperty.EMPTY);
	}

	@Override
	@Nonnull
	public final uk.co.mivotor.analyser.j.a.ColumnType type() {
		return uk.co.mivotor.analyser.j.a.ColumnType.UNSUPPORTED;
	}

	@Override
	public final void accept(final ColumnTypeVisitor pVisitor) {
		// visitNull takes no argument, so the visitor gets no column to inspect.
		pVisitor.visitNull();
	}

	@Override
	protected final boolean isSameType(final uk.co.mivotor.analyser.column.AbstractColumnType other) {
		return other instanceof NullColumnType;
	}

	@Override
	public final String typeName() {
		// The ColumnData "null" is a name, not a Java null.
		return "null";
	}
}
