package uk.co.mivotor.seospider.columns;

import java.util.Comparator;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.data.OrdinalValue;
import uk.co.mivotor.seospider.ui.cell.NullsLastIntegerComparator;

/**
 * Sorts OrdinalValue cells by ordinal, with null cells placed last.
 */
public final class EnumOrdinalComparator implements Comparator
{
	private final NullsLastIntegerComparator ordinalComparer = new NullsLastIntegerComparator();

	@Override
	public int compare(final @Nullable Object o1, final @Nullable Object o2)
	{
		// Any non-null value that is not an OrdinalValue throws ClassCastException.
		final OrdinalValue left = (OrdinalValue) o1;
		final OrdinalValue right = (OrdinalValue) o2;

		final Integer leftOrdinal = left != null ? left.ordinal() : null;
		final Integer rightOrdinal = right != null ? right.ordinal() : null;

		return ordinalComparer.compareNullsLast(leftOrdinal, rightOrdinal);
	}
}
