package uk.co.mivotor.utils.utils;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Objects;

/**
 * A contiguous date range with a start and an end date.
 */

public class DateRange implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Both ends are built from epoch millisecond 0 by the long constructor.
     */
    public static final DateRange NULL = new DateRange(0L, 0L);

    private final LocalDateTime mStartDate;
    private final LocalDateTime mEndDate;


    public DateRange(long startMillis, long endMillis)
    {
        this(LocalDateUtils.toLocalDate(startMillis), LocalDateUtils.toLocalDate(endMillis));
    }


    public DateRange(LocalDateTime startDate, LocalDateTime endDate)
    {
        this.mStartDate = startDate;
        this.mEndDate = endDate;
    }


    public DateRange(DateRange dateRange)
    {
        // Adding zero years yields an equal value; both ends must be non-null or this throws.
        this.mStartDate = dateRange.mStartDate.plusYears(0);
        this.mEndDate = dateRange.mEndDate.plusYears(0);
    }


    public LocalDateTime getStartDate()
    {
        return this.mStartDate;
    }


    public LocalDateTime getEndDate()
    {
        return this.mEndDate;
    }


    public String toLocalisedString()
    {
        return LocalDateUtils.toLocalisedString(getStartDate())  + " - " + LocalDateUtils.toLocalisedString(getEndDate());
    }


    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof DateRange)) return false;
        DateRange dateRange = (DateRange) o;
        return Objects.equals(mStartDate, dateRange.mStartDate) &&
               Objects.equals(mEndDate, dateRange.mEndDate);
    }


    @Override
    public int hashCode()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString()
    {
        return
            "DateRange [mStartDate=" + mStartDate + ", mEndDate=" + mEndDate + "]";
    }
}
