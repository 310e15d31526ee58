package seo.spider.config;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Optional;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.google.GoogleDateRangeConfig;
import uk.co.mivotor.utils.N.SerializedFields;
import uk.co.mivotor.utils.utils.CalendarUtils;

/**
 * Holds the date range configuration
 *
 */
public class DateRangeConfig implements Serializable
{
    private static final long serialVersionUID = 1L;
    private LocalDate mStartDate, mEndDate;

    /**
     * Instantiates a new Date range config.
     */
    public DateRangeConfig()
    {
        setDefaultDates();
    }

    /**
     * Instantiates a new Date range config.
     */
    public DateRangeConfig(LocalDate pStartDate, LocalDate pEndDate)
    {
        mStartDate = pStartDate;
        mEndDate = pEndDate;
    }

    /**
     * Instantiates a new Date range config.
     *
     * @param pOther the other {@link GoogleDateRangeConfig}
     */
    public DateRangeConfig(GoogleDateRangeConfig pOther)
    {
        // The cast assumes GoogleDateRangeConfig is a subclass of DateRangeConfig. The dates are
        // copied by reference, which is harmless because LocalDate is immutable.
        mStartDate = ((DateRangeConfig) pOther).mStartDate;
        mEndDate = ((DateRangeConfig) pOther).mEndDate;
    }

    /**
     * Gets start date.
     *
     * @return the date
     */
    public LocalDate getStartDate()
    {
        return mStartDate;
    }

    /**
     * Sets start date.
     *
     * @param pStartDate the start date
     */
    public final void setStartDate(LocalDate pStartDate)
    {
        mStartDate = pStartDate;
    }

    /**
     * Gets end date.
     *
     * @return the date
     */
    public LocalDate getEndDate()
    {
        return mEndDate;
    }

    /**
     * Sets end date.
     *
     * @param pEndDate the end date
     */
    public final void setEndDate(LocalDate pEndDate)
    {
        mEndDate = pEndDate;
    }

    /**
     * Both dates are read from the clock when this runs. A call made on the 31st, for example,
     * sets start to the 1st and end to the 30th of the same month.
     */
    public void setDefaultDates()
    {
        // most recent 30 days excluding today
        mStartDate = LocalDate.now().minusDays(30);
        mEndDate = LocalDate.now().minusDays(1);
    }

    @Override
    public boolean equals(Object pOther)
    {
        if(this == pOther)
        {
            return true;
        }
        if(pOther == null || getClass() != pOther.getClass())
        {
            return false;
        }

        DateRangeConfig that = (DateRangeConfig) pOther;

        return new EqualsBuilder()
                .append(mStartDate, that.mStartDate)
                .append(mEndDate, that.mEndDate)
                .isEquals();
    }

    @Override
    public int hashCode()
    {
        return new HashCodeBuilder(17, 37)
                .append(mStartDate)
                .append(mEndDate)
                .toHashCode();
    }

    @Override
    public String toString()
    {
        String nl = System.getProperty("line.separator");

        // Throws NullPointerException when either date is null, for example after the two-argument
        // constructor or a setter receives null.
        return "DateRangeConfig [" + nl + "mStartDate=" + mStartDate.toString() + nl + "mEndDate=" +
               mEndDate.toString() + "]";
    }

    // Custom deserialization, as stored dates may be Calendar objects
    private void readObject(ObjectInputStream pStream) throws IOException, ClassNotFoundException
    {
        SerializedFields pFields = new SerializedFields(pStream);

        // Convert Calendar values to LocalDate
        mStartDate = Optional.ofNullable(pFields.get("mStartDate", null))
                             .map(this::toLocalDate)
                             .orElse(LocalDate.now().minusMonths(1));

        mEndDate = Optional.ofNullable(pFields.get("mEndDate", null))
                           .map(this::toLocalDate)
                           .orElse(LocalDate.now().minusDays(1));
    }

    private LocalDate toLocalDate(Object pObj)
    {
        if(pObj instanceof Calendar)
        {
            // Older stored data may hold Calendar values; any other type is cast straight to
            // LocalDate and throws ClassCastException when it is not one.
            return CalendarUtils.toLocalDate((Calendar) pObj);
        }
        return (LocalDate) pObj;
    }
}
