package uk.co.mivotor.seospider.columns;

import java.util.Comparator;

import javax.annotation.Nullable;

import uk.co.mivotor.seospider.data.ReadabilityGrade;
import uk.co.mivotor.seospider.ui.cell.NullsLastIntegerComparator;

/**
 * Sorts ReadabilityGrade cells by ordinal, with null cells placed last.
 */
public final class EnumOrdinalComparator implements Comparator
{
	private final NullsLastIntegerComparator ordinalComparer = new NullsLastIntegerComparator();

	@Override
	public int compare(final @Nullable Object o1, final @Nullable Object o2)
	{
		// Any non-null value that is not a ReadabilityGrade throws ClassCastException.
		final ReadabilityGrade left = (ReadabilityGrade) o1;
		final ReadabilityGrade right = (ReadabilityGrade) o2;

		final Integer leftOrdinal = left != null ? left.ordinal() : null;
		final Integer rightOrdinal = right != null ? right.ordinal() : null;

		return ordinalComparer.compareNullsLast(leftOrdinal, rightOrdinal);
	}
}
