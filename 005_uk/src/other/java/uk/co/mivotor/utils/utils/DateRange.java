/*
 * An immutable pair of start and end LocalDateTime values, built from millisecond timestamps or
 * directly from dates. Neither constructor checks order or null, so the end may come before the
 * start.
 */
package uk.co.mivotor.utils.utils;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Objects;

/**
 * an object that specifies a range of dates
 */
public class DateRange implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Built from 0 ms for both ends, so both dates are whatever LocalDateUtils.toLocalDate(0)
     * gives.
     */
    public static final DateRange NULL = new DateRange(0, 0);

    private final LocalDateTime mStartDate;
    private final LocalDateTime mEndDate;

    public DateRange(final long startTimeMs, final long endTimeMs) {
        this(LocalDateUtils.toLocalDate(startTimeMs), LocalDateUtils.toLocalDate(endTimeMs));
    }

    public DateRange(final LocalDateTime startDate, final LocalDateTime endDate) {
        mStartDate = startDate;
        mEndDate = endDate;
    }

    /**
     * range and both of its dates must be non-null, or this throws NullPointerException.
     */
    public DateRange(DateRange range){
        mStartDate = range.mStartDate.plusYears(0);
        mEndDate = range.mEndDate.plusYears(0);
    }

    public LocalDateTime getStartDate() {
        return mStartDate;
    }

    public LocalDateTime getEndDate() {
        return mEndDate;
    }

    public String toLocalisedString() {
        // Formats as "start - end", each part localised separately.
        return LocalDateUtils.toLocalisedString(getStartDate()) + " - " + LocalDateUtils.toLocalisedString(getEndDate());
    }

    @Override
    public boolean equals(final Object obj) {
        boolean equal = false;
        if (this == obj) {
            equal = true;
        } else if (!(obj instanceof final DateRange thatDateRange)) {
            equal = false; // handles null
        } else {
            // Objects.equals lets two ranges with null dates in the same positions compare equal.
            equal = Objects.equals(mStartDate, thatDateRange.mStartDate) &&
                    Objects.equals(mEndDate, thatDateRange.mEndDate);
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // Any hash-based use, such as a HashMap key or HashSet element, throws here.
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "DateRange [mStartDate=" + mStartDate + ", mEndDate=" + mEndDate + "]";
    }
}
