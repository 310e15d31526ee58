/*
 * Holds an immutable start and end LocalDateTime pair, compared field by field with null-safe
 * equality. Both constructors are private. hashCode throws UnsupportedOperationException, so
 * instances cannot serve as keys in hash-based collections.
 */
package uk.co.mivotor.utils.utils;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Objects;

public class DateRange implements Serializable {

	private static final long serialVersionUID = 1L;

	static {
		// Runs at class load and converts zero for both ends. An exception from DateTimeUtils here
		// would fail class initialisation.
		new DateRange(0, 0);
	}

	private final LocalDateTime mStartDate, mEndDate;

	private DateRange(final long start, final long end) {
		this(DateTimeUtils.toUtcLocalDateTime(start), DateTimeUtils.toUtcLocalDateTime(end));
	}

	private DateRange(final LocalDateTime start, final LocalDateTime end) {
		mStartDate = start;
		mEndDate = end;
	}

	@Override
	public boolean equals(final Object obj) {

		if (this == obj) return true;

		if (!(obj instanceof final DateRange dr))
		{
			return false;
		}

		return Objects.equals(mStartDate, dr.mStartDate) &&
				Objects.equals(mEndDate, dr.mEndDate);

	}

	@Override
	public int hashCode() {
		throw new UnsupportedOperationException();
	}

	@Override
	public String toString() {
		return "DateRange [mStartDate=" + mStartDate + ", mEndDate=" + mEndDate + "]";
	}
}
