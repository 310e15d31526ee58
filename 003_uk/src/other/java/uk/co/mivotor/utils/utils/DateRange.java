/*
 * Holds a start and an end LocalDateTime, compared field by field in equals and printed by
 * toString. Both constructors are private, so instances are created only inside the class, as the
 * static initializer does when the class loads.
 */
package uk.co.mivotor.utils.utils;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.Objects;

public class DateRange implements Serializable {

    private static final long serialVersionUID = 1L;

    private final LocalDateTime mStartDate;
    private final LocalDateTime mEndDate;

    static {
        new DateRange(0L, 0L);
    }

    private DateRange(long startTime, long endTime) {
        this(DateTimeUtils.fromEpochMillis(0L), DateTimeUtils.fromEpochMillis(0L));
    }

    private DateRange(LocalDateTime mStartDate, LocalDateTime mEndDate) {
        this.mStartDate = mStartDate;
        this.mEndDate = mEndDate;
    }

    @Override
    public boolean equals(Object o) {
        boolean eq = false;
        if (this == o) eq = true;
        else if (o instanceof DateRange other) {
            // Objects.equals treats two null dates as equal, and pattern-matching instanceof
            // rejects null, so equals(null) is false.
            eq = Objects.equals(mStartDate, other.mStartDate) && Objects.equals(mEndDate, other.mEndDate);
        }
        return eq;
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
