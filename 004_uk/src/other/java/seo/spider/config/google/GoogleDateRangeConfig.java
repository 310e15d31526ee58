package seo.spider.config.google;

import static com.fasterxml.jackson.annotation.JsonCreator.Mode.DISABLED;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyDescription;

import java.io.Serial;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Optional;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.DateRangeConfig;
import seo.spider.configwindows.google.service.GoogleServiceDateRangeConfig;

import uk.co.mivotor.utils.ax.id;
import uk.co.mivotor.utils.bc.id850912242;
import uk.co.mivotor.utils.utils.id889568134;

/**
 * This holds both the custom date range and the relative choice used when requesting data. The start and end dates
 * delegate to the custom date settings when set to {@link GoogleRelativeDateRange#CUSTOM}.
 */
public class GoogleDateRangeConfig extends DateRangeConfig {
	@Serial
	private static final long serialVersionUID = 1L;

	/**
	 * Read through getStartDate and getEndDate, a relative range reports the dates it works out
	 * today rather than the stored custom dates, so serialised output changes from day to day.
	 */
	private static final String RELATIVE_DATE_RANGE_DESCRIPTION =
			"Worked out from today each time data is " +
			"requested. The PAST_ ranges and YESTERDAY end yesterday; LAST_WEEK and LAST_MONTH are the last complete " +
			"calendar week and month. Only CUSTOM uses startDate and endDate (inclusive), and sending a date without " +
			"this field selects CUSTOM. Under any other range a read shows the dates it gives today.";

	@JsonPropertyDescription(RELATIVE_DATE_RANGE_DESCRIPTION)
	@JsonProperty(value = "relativeDateRange")
	private GoogleRelativeDateRange mRelativeDateRange;

	/* True when this config was created from explicit start and end dates; copies keep the value of their source.
	 * It is not part of equals or hashCode. */
	private final transient boolean fromDates;

	/**
	 * Starts as PAST_30_DAYS through resetToDefault; fromDates stays false, so resetIfFromDates
	 * leaves this config alone.
	 */
	public GoogleDateRangeConfig() {
		super();

		resetToDefault();
		fromDates = false;
	}

	/**
	 * Creates a custom date range from the given dates.
	 */
	// Not used by Jackson as a creator
	@JsonCreator(mode = DISABLED)
	public GoogleDateRangeConfig(LocalDate startDate, LocalDate endDate) {
		// Explicit dates always mean CUSTOM, so these dates are the ones getStartDate and
		// getEndDate return.
		super(startDate, endDate);

		mRelativeDateRange = GoogleRelativeDateRange.CUSTOM;
		fromDates = true;
	}

	/**
	 * Copies the relative choice and fromDates along with the custom dates held by the superclass.
	 */
	public GoogleDateRangeConfig(GoogleDateRangeConfig config) {
		super(config);

		mRelativeDateRange = config.mRelativeDateRange;
		fromDates = config.fromDates;
	}

	public final GoogleRelativeDateRange getRelativeDateRange() {
		return mRelativeDateRange;
	}

	public final void setRelativeDateRange(GoogleRelativeDateRange dateRange) {
		mRelativeDateRange = dateRange;
	}

	/**
	 * Every value except CUSTOM counts as relative, and a null range also counts as relative.
	 */
	public final boolean isRelative() {
		return mRelativeDateRange != GoogleRelativeDateRange.CUSTOM;
	}

	@Override
	public final void resetToDefault() {
		super.resetToDefault();
		mRelativeDateRange = GoogleRelativeDateRange.PAST_30_DAYS;
	}

	/**
	 * A relative range ignores the stored custom date; CUSTOM returns it. A null range would fail
	 * here with a NullPointerException.
	 */
	@Override
	@JsonGetter(value = "startDate")
	public LocalDate getStartDate() {
		if (isRelative()) {
			return mRelativeDateRange.getRelativeStartDate();
		} else {
			return getCustomStartDate();
		}
	}

	@Override
	@JsonGetter(value = "endDate")
	public LocalDate getEndDate() {
		if (isRelative()) {
			return mRelativeDateRange.getRelativeEndDate();
		} else {
			return getCustomEndDate();
		}
	}

	// Use super impl to avoid infinite recursion
	public final LocalDate getCustomStartDate() {
		return super.getStartDate();
	}

	// Use super impl to avoid infinite recursion
	public final LocalDate getCustomEndDate() {
		return super.getEndDate();
	}

	/**
	 * Equality uses the effective dates, so two relative configs with the same range but different
	 * stored custom dates are equal, and fromDates is ignored.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;
		var that = (GoogleDateRangeConfig) o;
		return new EqualsBuilder()
				.append(this.getStartDate(), that.getStartDate())
				.append(this.getEndDate(), that.getEndDate())
				.append(mRelativeDateRange, that.mRelativeDateRange)
				.isEquals();
	}

	/**
	 * Hashes the same fields as equals so that equal configs always hash alike.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37)
				.append(this.getStartDate())
				.append(this.getEndDate())
				.append(mRelativeDateRange)
				.toHashCode();
	}

	@Override
	public String toString() {
		return new id850912242("GoogleServiceDateRangeConfig", this)
				.id1595569444(super.toString())
				.id1595569444("mRelativeDateRange", mRelativeDateRange)
				.toString();
	}

	/**
	 * Resets to the default range if this config was created from explicit dates.
	 */
	public final void resetIfFromDates() {
		// Configs built from explicit dates, including ones loaded from older stored forms, fall
		// back to PAST_30_DAYS; the rest keep their settings.
		if (fromDates) {
			resetToDefault();
		}
	}

	/**
	 * Loads the config from the given store object, converting older stored forms where needed.
	 */
	public static GoogleDateRangeConfig load(id store) {
		// The default is used when the stored value is of neither known type.
		GoogleDateRangeConfig dateRangeConfig = new GoogleDateRangeConfig();

		Object value = store.id1595569444("mDateRangeConfig", null);
		if (value != null) {
			if (value instanceof GoogleServiceDateRangeConfig) {
				GoogleServiceDateRangeConfig dateRangeConfigV1 = (GoogleServiceDateRangeConfig) value;

				// An older service config becomes CUSTOM with its effective start and end dates.
				dateRangeConfig = new GoogleDateRangeConfig(dateRangeConfigV1.getStartDate(), dateRangeConfigV1.getEndDate());
			} else if (value instanceof GoogleDateRangeConfig) {
				dateRangeConfig = (GoogleDateRangeConfig) value;
			}
		} else {
			// With no stored config, the separate stored dates are read, and each missing one
			// defaults. Run on the 15th of a month, the defaults give the 15th of the month before
			// through the 14th.
			LocalDate startDate = Optional.ofNullable((Calendar) store.id1595569444("mStartDate", null)).map(id889568134::id1595569444).orElse(LocalDate.now().minusMonths(1));
			LocalDate endDate = Optional.ofNullable((Calendar) store.id1595569444("mEndDate", null)).map(id889568134::id1595569444).orElse(LocalDate.now().minusDays(1));

			dateRangeConfig = new GoogleDateRangeConfig(startDate, endDate);
		}

		return dateRangeConfig;
	}
}
