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
import uk.co.mivotor.utils.fields.ObjectFieldReader;
import uk.co.mivotor.utils.utils.DateTimeUtils;

/**
 * Date range defines inclusive limits on an ordered sequence of dates.
 *
 */
public class DateRangeConfig implements Serializable
{
	private static final long serialVersionUID = 1L;

	private LocalDate mStartDate;
	private LocalDate mEndDate;

	public DateRangeConfig()
	{
		setDefaultRange();
	}

	public DateRangeConfig(LocalDate startDate, LocalDate endDate)
	{
		mStartDate = startDate;
		mEndDate = endDate;
	}

	/**
	 * Fields are read straight from the argument through a cast to this class, so
	 * GoogleDateRangeConfig must be a subclass of DateRangeConfig or this throws
	 * ClassCastException.
	 */
	public DateRangeConfig(final GoogleDateRangeConfig dateConfig)
	{
		mStartDate = ((DateRangeConfig) dateConfig).mStartDate;
		mEndDate = ((DateRangeConfig) dateConfig).mEndDate;
	}

	/**
	 * Start date of range, inclusive.
	 *
	 * @return
	 */
	public LocalDate getStartDate()
	{
		return mStartDate;
	}

	/**
	 * Start date of range, inclusive.
	 *
	 */
	public final void setStartDate(final LocalDate date)
	{
		mStartDate = date;
	}

	/**
	 * End date of range, inclusive.
	 *
	 * @return
	 */
	public LocalDate getEndDate()
	{
		return mEndDate;
	}

	/**
	 * End date of range, inclusive.
	 *
	 */
	public final void setEndDate(final LocalDate date)
	{
		mEndDate = date;
	}

	/**
	 * Set the default date range.
	 * <p>
	 *  The default range starts 30 days ago and ends yesterday.
	 */
	public void setDefaultRange()
	{
		mStartDate = LocalDate.now().minusDays(30);
		mEndDate = LocalDate.now().minusDays(1);
	}

	@Override
	public boolean equals(final Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		DateRangeConfig that = (DateRangeConfig) o;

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
		final String nl = System.getProperty("line.separator");

		// Throws NullPointerException if either date was set to null.
		return "DateRangeConfig [" + nl
				+ "mStartDate=" + mStartDate.toString() + nl
				+ "mEndDate=" + mEndDate.toString() + "]";
	}

	/* Custom reader handles dates stored in older formats and missing fields */
	private void readObject(final ObjectInputStream stream) throws IOException, ClassNotFoundException
	{
		final ObjectFieldReader reader = new ObjectFieldReader(stream);
		// A missing start date defaults to one month ago, which can differ by a day or two from
		// the 30 days used by setDefaultRange.
		mStartDate = Optional
				.ofNullable(reader.readObject("mStartDate", null))
				.map(this::toLocalDate)
				.orElse(LocalDate.now().minusMonths(1L));

		// A missing end date defaults to yesterday, matching setDefaultRange.
		mEndDate = Optional
				.ofNullable(reader.readObject("mEndDate", null))
				.map(this::toLocalDate)
				.orElse(LocalDate.now().minusDays(1L));
	}

	/* Converts dates stored as Calendar to LocalDate */
	private LocalDate toLocalDate(final Object input)
	{
		// Older saved data holds Calendar values; anything else is assumed to already be a
		// LocalDate and a different type would throw ClassCastException.
		if (input instanceof Calendar)
		{
			final Calendar cal = (Calendar)input;
			return DateTimeUtils.toLocalDate(cal);
		}
		else
		{
			return (LocalDate)input;
		}
	}
}
