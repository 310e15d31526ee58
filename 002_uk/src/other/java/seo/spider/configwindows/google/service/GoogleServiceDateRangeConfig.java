/*
 * Holds a Google service date range as either a relative preset from
 * GoogleServiceRelativeDateRange or CUSTOM fixed dates kept by DateRangeConfig. getStartDate and
 * getEndDate compute preset dates from today and fall back to the stored dates for CUSTOM.
 * GoogleDateRangeConfig.fromPreferences reads these resolved dates when turning a stored instance
 * into a CUSTOM GoogleDateRangeConfig.
 */
package seo.spider.configwindows.google.service;

import java.io.Serializable;
import java.time.LocalDate;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.DateRangeConfig;

public class GoogleServiceDateRangeConfig extends DateRangeConfig implements Serializable {

  private static final long serialVersionUID = 1L;

  public GoogleServiceDateRangeConfig() {
    resetToDefault();
  }

  /**
   * The date range setting
   */
  private GoogleServiceRelativeDateRange mRelativeDateRange;

  private boolean isRelative() {
    // Guards the getters: the preset's suppliers throw for CUSTOM, so the CUSTOM case must use the
    // stored dates instead.
    return mRelativeDateRange != GoogleServiceRelativeDateRange.CUSTOM;
  }

  @Override
  public final void resetToDefault() {
    super.resetToDefault();
    mRelativeDateRange = GoogleServiceRelativeDateRange.PAST_30_DAYS;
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
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    GoogleServiceDateRangeConfig
        that =
        (GoogleServiceDateRangeConfig) o;
    // Two configs are equal only when the inherited date state and the preset both match.
    return new EqualsBuilder()
        .appendSuper(super.equals(o))
        .append(mRelativeDateRange, that.mRelativeDateRange)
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
    String NL = System.getProperty("line.separator");
    return "GoogleServiceDateRangeConfig" + " [" + NL
        + super.toString() + NL
        + "mRelativeDateRange=" + mRelativeDateRange.toString()
        + "]";
  }
}
