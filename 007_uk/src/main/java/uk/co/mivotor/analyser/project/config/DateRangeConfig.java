package uk.co.mivotor.analyser.project.config;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.Objects;

import uk.co.mivotor.utils.utils.DateRange;
import uk.co.mivotor.utils.utils.DateTimeUtils;

/**
 * DateRangeConfig contains information about currently selected date range.
 */
public class DateRangeConfig extends AbstractUnwireable
{

    private static final long serialVersionUID = 1L;

    private DateRangeType mDateRangeType;

    private DateRange mCustomDateRange;

    /**
     * date range for currently selected date range type
     */
    private SerializableProperty<DateRange> mDateRange = new SerializableProperty<>();

    /**
     * date range of the log files in the current crawl
     */
    private SerializableProperty<DateRange> mLogsDateRange = new SerializableProperty<>();

    /**
     * currently selected TimeZone
     */
    private SerializableProperty<ZoneId> mTimeZone = new SerializableProperty<>();

    /**
     * Constructor
     */
    public DateRangeConfig()
    {
        mDateRangeType = DateRangeType.LAST_30_DAYS;
        mCustomDateRange = DateRange.NULL;
        mLogsDateRange.set(DateRange.NULL);
        mDateRange.set(DateRange.NULL);
        // The default zone is a fixed UTC offset of zero hours, with no daylight-saving rules.
        mTimeZone.set(ZoneId.ofOffset("UTC", ZoneOffset.ofHours(0)));
        // Only the three SerializableProperty fields are registered; mDateRangeType and
        // mCustomDateRange are plain fields.
        initProperties();
    }

    /**
     * Copy constructor.
     *
     * @param dateRangeConfig config to copy
     */
    public DateRangeConfig(final DateRangeConfig dateRangeConfig)
    {
        mDateRangeType = dateRangeConfig.mDateRangeType;
        // Each copy gets its own DateRange and property wrappers, so setters on the copy leave the
        // source's properties untouched.
        mCustomDateRange = new DateRange(dateRangeConfig.mCustomDateRange);
        mDateRange = new SerializableProperty<>(dateRangeConfig.mDateRange.get());
        mLogsDateRange = new SerializableProperty<>(dateRangeConfig.mLogsDateRange.get());
        mTimeZone = new SerializableProperty<>(dateRangeConfig.mTimeZone.get());
        initProperties();
    }

    /**
     * @param timeZone timeZone to set
     */
    public final void setTimeZone(final ZoneId timeZone)
    {
        // Changing the zone does not recompute mDateRange; a new zone affects it only on the next
        // setter that calls updateDateRange.
        mTimeZone.set(timeZone);
    }

    /**
     * Returns timeZone property
     *
     * @return timeZone
     */
    public final ZoneId getTimeZone()
    {
        return mTimeZone.get();
    }

    /**
     * @param dateRange date range to set
     */
    public final void setLogsDateRange(final DateRange dateRange)
    {
        mLogsDateRange.set(dateRange);
        // mDateRange is derived from the logs range, so it is recomputed after every change to it.
        updateDateRange();
    }

    /**
     * Returns logsDateRange property
     *
     * @return DateRange of log dates
     */
    public final DateRange getLogsDateRange()
    {
        return mLogsDateRange.get();
    }

    /**
     * Sets custom date range and updates current date range accordingly
     *
     * @param dateRange dateRange to set
     */
    public final void setCustomDateRange(final DateRange dateRange)
    {
        // Setting a custom range always switches the type to CUSTOM. This is the only path to
        // CUSTOM, because setDateRangeType asserts against it.
        mDateRangeType = DateRangeType.CUSTOM;
        mCustomDateRange = dateRange;
        updateDateRange();
    }

    /**
     * @param dateRangeType dateRangeType to set
     */
    public final void setDateRangeType(final DateRangeType dateRangeType)
    {
        // The assertion only runs with assertions enabled. Without it, CUSTOM is accepted here and
        // the custom range is reset to DEFAULT.
        assert dateRangeType != DateRangeType.CUSTOM : "Can't set DateRangeType.CUSTOM here";

        mDateRangeType = dateRangeType;
        // Leaving a custom selection resets the stored custom range, so equals does not tell
        // configs apart by a range that is no longer in use.
        mCustomDateRange = DateRange.NULL;
        updateDateRange();
    }

    /**
     * Returns dateRangeType property
     *
     * @return DateRangeType value from options in UI
     */
    public final DateRangeType getDateRangeType()
    {
        return mDateRangeType;
    }

    /**
     * Returns zoned dateRange
     *
     * @return zoned DateRange
     */
    public final DateRange getZonedDateRange()
    {
        DateRange result = getDateRange();
        // The stored range is left as is; conversion to the selected zone happens on every read.
        result = DateTimeUtils.shiftBackByOffset(mTimeZone.get(), result);

        return result;

    }

    /**
     * Returns dateRange property
     *
     * @return DateRange of date ranges
     */
    public final DateRange getDateRange()
    {
        return mDateRange.get();
    }

    /**
     * @return the timeZoneProperty
     */
    public final SerializableProperty<ZoneId> getTimeZoneProperty()
    {
        return mTimeZone;
    }

    /**
     * @return the dateRangeProperty
     */
    public final SerializableProperty<DateRange> getDateRangeProperty()
    {
        return mDateRange;
    }

    /**
     * @return the logsDateRangeProperty
     */
    public final SerializableProperty<DateRange> getLogsDateRangeProperty()
    {
        return mLogsDateRange;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        // Instances cannot be used as keys in hash-based collections.
        throw new UnsupportedOperationException();
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object obj)
    {
        boolean result = false;

        if (this == obj)
        {
            result = true;
            return result;
        }

        if (!(obj instanceof DateRangeConfig))
        {
            return result;
        }

        // The derived mDateRange takes part in equality too, not only the inputs it was derived
        // from.
        final DateRangeConfig other = (DateRangeConfig) obj;
        //@formatter:off
        result = Objects.equals(mDateRangeType, other.mDateRangeType)
            && Objects.equals(mCustomDateRange, other.mCustomDateRange)
            && Objects.equals(mDateRange, other.mDateRange)
            && Objects.equals(mLogsDateRange, other.mLogsDateRange)
            && Objects.equals(mTimeZone, other.mTimeZone);
        //@formatter:on
        return result;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        final StringBuilder builder = new StringBuilder();
        builder.append("DateRangeConfig [mDateRangeType=");
        builder.append(mDateRangeType);
        builder.append(", mCustomDateRange=");
        builder.append(mCustomDateRange);
        builder.append(", mDateRange=");
        builder.append(mDateRange.get());
        builder.append(", mLogsDateRange=");
        builder.append(mLogsDateRange.get());
        builder.append("mTimeZone=");
        builder.append(mTimeZone.get());
        builder.append("]");
        return builder.toString();
    }

    /**
     * Updates dateRangeProperty based on currently selected DateRangeType from crawl's log dates.
     */
    private void updateDateRange()
    {
        // DEFAULT is used when the type is not CUSTOM and no logs range is set.
        DateRange dateRange = DateRange.NULL;

        // A custom range is used as given, with no zone shift and no normalising.
        if (mDateRangeType == DateRangeType.CUSTOM)
        {
            dateRange = mCustomDateRange;
        }
        else if (mLogsDateRange.get() != null)
        {
            // Both ends are shifted by the same offset, so the window always spans
            // getSubtractDays() days. For example, with LAST_7_DAYS, a logs end at 12:00 on day 10
            // and a +2h zone, the range runs from 14:00 on day 4 to 14:00 on day 10, before
            // normalising.
            final int offsetSeconds = mTimeZone.get().getRules().getOffset(mLogsDateRange.get().getEndDate()).getTotalSeconds();

            LocalDateTime date = mLogsDateRange.get().getEndDate().plusSeconds(offsetSeconds);
            date = date.minusDays(mDateRangeType.getSubtractDays());
            dateRange = new DateRange(date, mLogsDateRange.get().getEndDate().plusSeconds(offsetSeconds));
            dateRange = DateTimeUtils.fullDays(dateRange);
        }
        mDateRange.set(dateRange);
    }

    private void initProperties()
    {
        addUnwireables(mDateRange, mLogsDateRange, mTimeZone);
    }
}
