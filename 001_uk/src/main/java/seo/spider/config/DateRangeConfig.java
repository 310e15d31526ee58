package seo.spider.config;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.ObjectInputStream;
import java.io.Serializable;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Optional;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.google.GoogleDateRangeConfig;
import uk.co.mivotor.utils.serialisation.ObjectFieldReader;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;
import uk.co.mivotor.utils.utils.DateTimeUtils;

/**
 * Start and end date of a date range.
 * <p>
 * {@link #readObject} reads the two dates by name and also accepts {@link Calendar} values.
 */
public class DateRangeConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    /** Start date. */
    @JsonProperty("startDate")
    private LocalDate mStartDate;

    /** End date. */
    @JsonProperty("endDate")
    private LocalDate mEndDate;

    /**
     * Constructor. Defaults to the range set by {@link #setDefaultRange()}.
     */
    public DateRangeConfig() {
        super();

        // The range is relative to the day the object is built, so two configs made on different
        // days differ.
        setDefaultRange();
    }

    /**
     * Constructor.
     *
     * @param pStartDate start date
     * @param pEndDate   end date
     */
    public DateRangeConfig(final LocalDate pStartDate, final LocalDate pEndDate) {
        this.mStartDate = pStartDate;
        this.mEndDate = pEndDate;
    }

    /**
     * Copies the dates of another config.
     *
     * @param pConfig date range config to copy
     */
    public DateRangeConfig(final GoogleDateRangeConfig pConfig) {
        // The cast assumes every GoogleDateRangeConfig is a DateRangeConfig. If one is not, this
        // throws ClassCastException.
        this.mStartDate = ((DateRangeConfig) pConfig).mStartDate;
        this.mEndDate = ((DateRangeConfig) pConfig).mEndDate;
    }

    public LocalDate getStartDate() {
        return mStartDate;
    }

    public final void setStartDate(final LocalDate pStartDate) {
        this.mStartDate = pStartDate;
    }

    public LocalDate getEndDate() {
        return mEndDate;
    }

    public final void setEndDate(final LocalDate pEndDate) {
        this.mEndDate = pEndDate;
    }

    /**
     * Set default dates (-30days to -1day).
     *
     */
    public void setDefaultRange() {
        // LocalDate.now() is called twice. A call that crosses midnight can give a 31-day or
        // 29-day gap.
        this.mStartDate = LocalDate.now().minusDays(30);
        this.mEndDate = LocalDate.now().minusDays(1);
    }

    @Override
    public boolean equals(final Object pOther) {
        if (this == pOther) {
            return true;
        }
        if (pOther == null || getClass() != pOther.getClass()) {
            return false;
        }
        final DateRangeConfig lConfig = (DateRangeConfig) pOther;
        return new EqualsBuilder().append(mStartDate, lConfig.mStartDate).append(mEndDate, lConfig.mEndDate)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).append(mStartDate).append(mEndDate).toHashCode();
    }

    @Override
    public String toString() {
        return new PrefixedToStringBuilder("DateRangeConfig", this).append("mStartDate", mStartDate)
                .append("mEndDate", mEndDate).toString();
    }

    /**
     * Reads the two dates by name, accepting {@link Calendar} values as well; a missing start date
     * falls back to one month ago and a missing end date to yesterday.
     *
     * @param pIO ObjectInputStream to read from
     */
    private void readObject(final ObjectInputStream pIO) {
        ObjectFieldReader lReader = new ObjectFieldReader(pIO);

        // An absent start date defaults to one month back. This differs from the 30 days set by
        // setDefaultRange, so 31 March gives 28 February and not 1 March.
        mStartDate = Optional.ofNullable(lReader.getObject("mStartDate", null))
                .map(DateRangeConfig::toLocalDate)
                .orElse(LocalDate.now().minusMonths(1));

        mEndDate = Optional.ofNullable(lReader.getObject("mEndDate", null))
                .map(DateRangeConfig::toLocalDate)
                .orElse(LocalDate.now().minusDays(1));
    }

    private static LocalDate toLocalDate(final Object pObj) {
        // Any value that is not a Calendar is assumed to be a LocalDate. Any other type fails here
        // with ClassCastException.
        return pObj instanceof Calendar ? DateTimeUtils.toLocalDate((Calendar) pObj) : (LocalDate) pObj;
    }

}
