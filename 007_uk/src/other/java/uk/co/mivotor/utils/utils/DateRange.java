/*
 * Immutable pair of start and end date-times that serializes and compares by both bounds. Long
 * values are converted by id1474386760 before storage. The display text joins both bounds, each
 * formatted by the same class, with " - ".
 */
package uk.co.mivotor.utils.utils;

import java.io.Serializable;
import java.sql.Timestamp;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DateRange
    implements Serializable
{

    private static final long serialVersionUID = 1L;

    public static final DateRange EMPTY = new DateRange(0, 0);

    private final LocalDateTime mStartDate;
    private final LocalDateTime mEndDate;

    public DateRange(long startDate, long endDate)
    {
        this(id1474386760.id1162298492(startDate), id1474386760.id1162298492(endDate));
    }

    public DateRange(LocalDateTime startDate, LocalDateTime endDate)
    {
        mStartDate = startDate;
        mEndDate = endDate;
    }

    public DateRange(DateRange other)
    {
        // A null bound in other throws NullPointerException here, even though the two-argument
        // constructor accepts nulls.
        mStartDate = other.mStartDate.plusYears(0);
        mEndDate = other.mEndDate.plusYears(0);
    }

    public final LocalDateTime getStartDate()
    {
        return mStartDate;
    }

    public final LocalDateTime getEndDate()
    {
        return mEndDate;
    }

    public final String getDisplayText()
    {
        return formatBounds();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (! (obj instanceof DateRange))
        {
            return false;
        }
        DateRange other = (DateRange) obj;

        // Objects.equals lets either bound be null; because instanceof is used, a subclass
        // instance with the same bounds also compares equal.
        return Objects.equals(mStartDate, other.mStartDate) &&
            Objects.equals(mEndDate, other.mEndDate);
    }

    @Override
    public int hashCode()
    {
        // Hash-based collections can hold a DateRange, since the hash combines both bounds as equals does.
        return Objects.hash(mStartDate, mEndDate);
    }

    @Override
    public String toString()
    {
        return "DateRange [mStartDate=" + mStartDate + ", mEndDate=" + mEndDate + "]";
    }

    private String formatBounds()
    {
        return id1474386760.id(mStartDate) + " - " +
            id1474386760.id(mEndDate);
    }

}
