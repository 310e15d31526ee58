/*
 * Defines the date range for Google data requests. The range is either a relative preset from
 * GoogleRelativeDateRange or CUSTOM, in which case the fixed dates held by DateRangeConfig are
 * used. getStartDate and getEndDate pick their source from the preset, and a relative preset is
 * resolved against today's date each time it is read. fromPreferences rebuilds a range from stored
 * preferences and turns a GoogleServiceDateRangeConfig or loose start and end dates into a CUSTOM
 * range. Ranges built that way are flagged, so resetIfFromDates can later put them back to the
 * PAST_30_DAYS default.
 */
package seo.spider.config.google;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Optional;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.DateRangeConfig;
import seo.spider.configwindows.google.service.GoogleServiceDateRangeConfig;

import uk.co.mivotor.utils.N.Preferences;
import uk.co.mivotor.utils.R.ToStringBuilder;
import uk.co.mivotor.utils.utils.CalendarUtils;

public class GoogleDateRangeConfig extends DateRangeConfig implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * True only for ranges built from explicit dates, directly or through the copy constructor.
   * Because it is transient and final, it reads false after deserialization, and equals and
   * hashCode ignore it.
   */
  private final transient boolean mFromDates;

  public GoogleDateRangeConfig() {
    resetToDefault();
    mFromDates = false;
  }

  /**
   * Fixed dates make the range CUSTOM, so the getters return these dates rather than a computed
   * preset.
   */
  public GoogleDateRangeConfig(LocalDate startDate, LocalDate endDate) {
    super(startDate, endDate);
    mRelativeDateRange = GoogleRelativeDateRange.CUSTOM;
    mFromDates = true;
  }

  public GoogleDateRangeConfig(GoogleDateRangeConfig config) {
    super(config);

    mRelativeDateRange = config.mRelativeDateRange;
    mFromDates = config.mFromDates;
  }

  private GoogleRelativeDateRange mRelativeDateRange;

  public final GoogleRelativeDateRange getRelativeDateRange() {
    return mRelativeDateRange;
  }

  public final void setRelativeDateRange(GoogleRelativeDateRange relativeDateRange) {
    mRelativeDateRange = relativeDateRange;
  }

  /**
   * Any preset other than CUSTOM recomputes its dates from the current day on every call, so two
   * reads either side of midnight can differ.
   */
  public final boolean isRelative() {
    return mRelativeDateRange != GoogleRelativeDateRange.CUSTOM;
  }

  @Override
  public final void resetToDefault() {
    super.resetToDefault();
    mRelativeDateRange = GoogleRelativeDateRange.PAST_30_DAYS;
  }

  @Override
  public final LocalDate getStartDate() {
    if (isRelative()) {
      return mRelativeDateRange.getStartDate();
    } else {
      return super.getStartDate();
    }
  }

  @Override
  public final LocalDate getEndDate() {
    if (isRelative()) {
      return mRelativeDateRange.getEndDate();
    } else {
      return super.getEndDate();
    }
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    GoogleDateRangeConfig other = (GoogleDateRangeConfig) obj;
    return new EqualsBuilder()
        .appendSuper(super.equals(obj))
        .append(mRelativeDateRange, other.mRelativeDateRange)
        .isEquals();
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder(17, 37)
        .appendSuper(super.hashCode())
        .append(mRelativeDateRange)
        .toHashCode();
  }

  @Override
  public String toString() {
    return new ToStringBuilder("GoogleServiceDateRangeConfig", this)
        .append("mRelativeDateRange", mRelativeDateRange)
        .toString();
  }

  /**
   * Only date-built ranges are reset to the PAST_30_DAYS default; ranges built any other way keep
   * their preset.
   */
  public final void resetIfFromDates() {
    if (mFromDates) {
      resetToDefault();
    }
  }

  /**
   * With nothing stored at all, the range runs from one month before today up to yesterday, taken
   * from the stored Calendar values where present.
   */
  public static GoogleDateRangeConfig fromPreferences(Preferences preferences) {
    GoogleDateRangeConfig dateRangeConfig = new GoogleDateRangeConfig();
    Object object = preferences.get("mDateRangeConfig", null);
    if (object != null) {
      // The service config's dates are read now, so a relative preset stored there becomes a fixed
      // CUSTOM range frozen at load time. A stored value of any other type leaves the PAST_30_DAYS
      // default in place.
      if (object instanceof GoogleServiceDateRangeConfig serviceConfig) {
        dateRangeConfig = new GoogleDateRangeConfig(serviceConfig.getStartDate(), serviceConfig.getEndDate());
      } else if (object instanceof GoogleDateRangeConfig) {
        dateRangeConfig = (GoogleDateRangeConfig) object;
      }
    } else {
      // No stored config: build one from the stored start and end dates
      dateRangeConfig =
          new GoogleDateRangeConfig(
              Optional.ofNullable((Calendar) preferences.get("mStartDate", null))
                  .map(CalendarUtils::toLocalDate)
                  .orElse(LocalDate.now().minusMonths(1)),
              Optional.ofNullable((Calendar) preferences.get("mEndDate", null))
                  .map(CalendarUtils::toLocalDate)
                  .orElse(LocalDate.now().minusDays(1)));

    }
    return dateRangeConfig;
  }
}
