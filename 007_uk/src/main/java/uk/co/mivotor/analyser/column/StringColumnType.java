/*
 * Marks a column as text-valued: it reports STRING, dispatches to the visitor's string overload
 * and matches only another StringColumnType in isSameType. The URL, path, referrer, host and
 * user-agent columns use it.
 */
package uk.co.mivotor.analyser.column;

import javax.annotation.Nonnull;

public final class StringColumnType extends AbstractColumnType {
	private static final long serialVersionUID = 1L;

	public StringColumnType(final ColumnProperty pProperty) {
		super(pProperty);
	}

	@Override
	@Nonnull
	public final uk.co.mivotor.analyser.j.a.ColumnType type() {
		return uk.co.mivotor.analyser.j.a.ColumnType.STRING;
	}

	@Override
	public final void accept(final ColumnTypeVisitor pVisitor) {
		pVisitor.visit(this);
	}

	@Override
	protected final boolean isSameType(final AbstractColumnType other) {
		return other instanceof StringColumnType;
	}

	@Override
	public final String typeName() {
		return "string";
	}
}
