/*
 * Holds the date range for Google data requests: either a relative range whose dates are worked
 * out from today on each read, or a custom range using the start and end dates kept by the parent
 * class. The overridden date getters choose between the two through isRelative, and equals,
 * hashCode and the JSON getters all go through them. A flag set only by the custom-date
 * constructor, and carried over by the copy constructor, lets resetIfCustomDates return such
 * configs to the default range. fromSettings rebuilds a config from any of three stored shapes.
 */
package seo.spider.config.google;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.Optional;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.DateRangeConfig;
import seo.spider.configwindows.google.service.GoogleServiceDateRangeConfig;

import uk.co.mivotor.utils.serialisation.ObjectFieldReader;
import uk.co.mivotor.utils.text.PrefixedToStringBuilder;
import uk.co.mivotor.utils.utils.DateTimeUtils;

public class GoogleDateRangeConfig extends DateRangeConfig {
	private static final long serialVersionUID = 1L;

	@JsonPropertyDescription(
			"Worked out from today each time data is requested."
					+ " The PAST_ ranges and YESTERDAY end yesterday;"
					+ " LAST_WEEK and LAST_MONTH are the last complete calendar week and month."
					+ " Only CUSTOM uses startDate and endDate (inclusive),"
					+ " and sending a date without this field selects CUSTOM."
					+ " Under any other range a read shows the dates it gives today.")
	@JsonProperty(value = "relativeDateRange")
	private GoogleRelativeDateRange mRelativeDateRange;
	/**
	 * True only for configs built with explicit dates, or copied from one; setRelativeDateRange
	 * and setDefaultRange leave it unchanged, so a config keeps it even after switching to a
	 * relative range.
	 */
	private final transient boolean mCustomDates;

	/**
	 * setDefaultRange is final, so this runs this class's version, which also selects
	 * PAST_30_DAYS.
	 */
	public GoogleDateRangeConfig() {
		// Populate the start and end dates with the default values
		setDefaultRange();
		mCustomDates = false;
	}

	/**
	 * Creates a config using the given custom dates. Jackson does not use this constructor.
	 */
	@JsonCreator(mode = JsonCreator.Mode.DISABLED)
	public GoogleDateRangeConfig(final LocalDate startDate, final LocalDate endDate) {
		super(startDate, endDate);
		mRelativeDateRange = GoogleRelativeDateRange.CUSTOM;
		mCustomDates = true;
	}

	/**
	 * Copy constructor.
	 */
	public GoogleDateRangeConfig(final GoogleDateRangeConfig otherConfig) {
		super(otherConfig);
		mRelativeDateRange = otherConfig.mRelativeDateRange;
		mCustomDates = otherConfig.mCustomDates;
	}

	public final GoogleRelativeDateRange getRelativeDateRange() {
		return mRelativeDateRange;
	}

	public final void setRelativeDateRange(final GoogleRelativeDateRange relativeDateRange) {
		mRelativeDateRange = relativeDateRange;
	}

	/**
	 * Any range other than CUSTOM counts as relative, so the date getters below ask the enum for
	 * dates instead of using the stored ones.
	 */
	public final boolean isRelative() {
		return mRelativeDateRange != GoogleRelativeDateRange.CUSTOM;
	}

	@Override
	public final void setDefaultRange() {
		super.setDefaultRange();
		mRelativeDateRange = GoogleRelativeDateRange.PAST_30_DAYS;
	}

	/**
	 * @return The relative range's start date, or the stored start date for a custom range.
	 */
	@JsonGetter(value = "startDate")
	@Override
	public LocalDate getStartDate() {
		// For a relative range the stored start date is ignored; under PAST_7_DAYS, for example,
		// this returns today minus seven days whatever was saved.
		return isRelative()
				? mRelativeDateRange.getRelativeStartDate()
				: super.getStartDate();
	}

	/**
	 * @return The relative range's end date, or the stored end date for a custom range.
	 */
	@JsonGetter(value = "endDate")
	@Override
	public LocalDate getEndDate() {
		return isRelative()
				? mRelativeDateRange.getRelativeEndDate()
				: super.getEndDate();
	}

	/**
	 * Returns the stored start date even while a relative range is selected.
	 */
	public final LocalDate getBaseStartDate() {
		return super.getStartDate();
	}

	public final LocalDate getBaseEndDate() {
		return super.getEndDate();
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}
		final GoogleDateRangeConfig that = (GoogleDateRangeConfig) o;
		// Compares dates as the getters give them, so two configs with the same relative range
		// match when compared on the same day; the custom-date flag is not compared.
		return new EqualsBuilder()
				.append(getStartDate(), that.getStartDate())
				.append(getEndDate(), that.getEndDate())
				.append(mRelativeDateRange, that.mRelativeDateRange)
				.isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
				.append(getStartDate())
				.append(getEndDate())
				.append(mRelativeDateRange)
				.toHashCode();
	}

	@Override
	public String toString() {
		return new PrefixedToStringBuilder("GoogleServiceDateRangeConfig", this)
				.appendSuper(super.toString())
				.append("mRelativeDateRange", mRelativeDateRange)
				.toString();
	}

	/**
	 * Resets back to the defaults if this config defines custom dates.
	 */
	public final void resetIfCustomDates() {
		// Configs built from explicit dates go back to PAST_30_DAYS and the parent's default
		// dates; others stay as they are.
		if (mCustomDates) {
			setDefaultRange();
		}
	}

	/**
	 * With no stored config object, each missing date defaults on its own, start to one month
	 * before today and end to yesterday, and the result is a CUSTOM config flagged as custom
	 * dates.
	 */
	public static GoogleDateRangeConfig fromSettings(final ObjectFieldReader reader) {
		GoogleDateRangeConfig dateRangeConfig = new GoogleDateRangeConfig();

		// Reads a stored date range config object, if present
		final Object dateRangeObject = reader.getObject("mDateRangeConfig", null);
		if (dateRangeObject != null) {
			// An older service config keeps only its dates and becomes a CUSTOM config; a stored
			// object of any other type leaves the PAST_30_DAYS default built above.
			if (dateRangeObject instanceof GoogleServiceDateRangeConfig) {
				final GoogleServiceDateRangeConfig oldSetting = (GoogleServiceDateRangeConfig) dateRangeObject;
				dateRangeConfig = new GoogleDateRangeConfig(oldSetting.getStartDate(), oldSetting.getEndDate());
			} else if (dateRangeObject instanceof GoogleDateRangeConfig) {
				dateRangeConfig = (GoogleDateRangeConfig) dateRangeObject;
			}
		} else {
			// otherwise use the separately stored start and end dates, defaulting each if missing
			dateRangeConfig = new GoogleDateRangeConfig(
					Optional.ofNullable((Calendar) reader.getObject("mStartDate", null))
							.map(DateTimeUtils::toLocalDate)
							.orElse(LocalDate.now().minusMonths(1)),
					Optional.ofNullable((Calendar) reader.getObject("mEndDate", null))
							.map(DateTimeUtils::toLocalDate)
							.orElse(LocalDate.now().minusDays(1))
			);
		}

		return dateRangeConfig;
	}
}
