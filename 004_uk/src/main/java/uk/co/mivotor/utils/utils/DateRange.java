/*
 * Immutable pair of start and end LocalDateTime values, with helpers to split one range into
 * contiguous pieces and to find which piece of a sorted list contains a timestamp. split makes
 * each piece end exactly where the next starts, giving the ordered, non-overlapping list that
 * findStartOf's binary search needs.
 */
package uk.co.mivotor.utils.utils;

import java.io.Serializable;
import java.sql.Timestamp;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A contiguous date range with a start and an end date.
 */

public class DateRange implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Built from the millisecond value 0 for both ends through LocalDateUtils.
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
        this.mStartDate = dateRange.mStartDate.plusYears(0);
        this.mEndDate = dateRange.mEndDate.plusYears(0);
    }


    /**
     * Returns exactly subranges contiguous subranges. End before
     * start throws.
     */
    public static List<DateRange> split(DateRange dateRange, int subranges)
    {
        LocalDateTime startDate = dateRange.mStartDate;
        LocalDateTime endDate = dateRange.mEndDate;

        // Equal start and end are allowed and handled as a zero-length range below.
        if (endDate.isBefore(startDate))
        {
            throw new IllegalArgumentException("End date must be >= start date");
        }
        else
        {
            // getSeconds drops fractional seconds; the last subrange is forced to endDate below,
            // so any fraction lands in it.
            long seconds = Duration.between(startDate, endDate).getSeconds();

            // With subranges of zero this branch returns an empty list, while for a non-zero
            // duration the long division below throws ArithmeticException.
            if (seconds == 0)
            {
                List<DateRange> resultList = new ArrayList<>(subranges);
                // Zero-length range, return subranges empty subranges
                for (int i = 0; i < subranges; i++)
                {
                    resultList.add(new DateRange(startDate, startDate));
                }
                return resultList;
            }

            // The remainder is spread one second each over the first subranges, e.g. 2005 seconds
            // split into 1000 gives five ranges of 3 seconds, then 995 of 2.
            long baseSeconds = seconds / subranges;
            // For example 10 seconds in 3 pieces gives base 3 and residual 1, so lengths 4, 3 and
            // 3.
            long residualSeconds = seconds % subranges;

            List<DateRange> resultList = new ArrayList<>(subranges);
            // Split first part of the list, with residuals
            LocalDateTime currentDate = startDate;

            // Generate subranges ranges
            for (int i = 0; i < subranges; i++)
            {
                LocalDateTime nextDate = currentDate
                    .plusSeconds(baseSeconds + (i < residualSeconds ? 1 : 0));
                if (i == subranges - 1)
                    nextDate = endDate;  // Ensure the last one includes till end date

                resultList.add(new DateRange(currentDate, nextDate));
                currentDate = nextDate;
            }
            return resultList;
        }
    }

    /**
     * Binary search over ranges sorted by start and not overlapping; bounds are inclusive, so with
     * [0,10] and [10,20] a time of exactly 10 returns the first start. Returns null when no range
     * contains the time or the list is empty. Timestamp.toLocalDateTime reads the timestamp in the
     * default time zone.
     */
    public static LocalDateTime findStartOf(List<DateRange> dateRanges, Timestamp timestamp)
    {
        LocalDateTime date = timestamp.toLocalDateTime();
        int first = 0;
        int last = dateRanges.size() - 1;

        while (first <= last)
        {
            // The unsigned shift keeps the midpoint correct even if first + last overflows int.
            int middle = (first + last) >>> 1;

            DateRange dateRange = dateRanges.get(middle);

            if (date.isBefore(dateRange.mStartDate))
            {
                last = middle - 1;
            }
            else if (date.isAfter(dateRange.mEndDate))
            {
                first = middle + 1;
            }
            else
            {
                return dateRange.mStartDate;
            }
        }

        return null;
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
        return Objects.hash(mStartDate, mEndDate);
    }

    @Override
    public String toString()
    {
        return
            "DateRange [mStartDate=" + mStartDate + ", mEndDate=" + mEndDate + "]";
    }
}
