/*
 * Adds a relative date range to the base date range settings; when that range is not CUSTOM, it
 * replaces the stored start and end dates. The constructor resets to the defaults, so a new
 * instance starts at PAST_30_DAYS. The two date getters ask the enum for fresh values on each
 * call, so the results follow the current day. Equality, hashing and text output combine the
 * superclass state with the relative range.
 */
package seo.spider.configwindows.google.service;

import java.time.LocalDate;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

import seo.spider.config.DateRangeConfig;

public class GoogleServiceDateRangeConfig extends DateRangeConfig {

    private static final long serialVersionUID = 1L;

    private GoogleServiceRelativeDateRange mRelativeDateRange;

    /**
     * setDefaultRange is final, so calling it here cannot reach an overriding version in a
     * subclass whose fields are not yet set.
     */
    public GoogleServiceDateRangeConfig() {
        setDefaultRange();
    }

    private boolean isNotCustomRange() {
        return mRelativeDateRange != GoogleServiceRelativeDateRange.CUSTOM;
    }

    @Override
    public final void setDefaultRange() {
        // The superclass reset runs first so its stored dates are defined even while a relative
        // range hides them.
        super.setDefaultRange();
        this.mRelativeDateRange = GoogleServiceRelativeDateRange.PAST_30_DAYS;
    }

    @Override
    public LocalDate getStartDate() {
        // The CUSTOM suppliers in the enum throw, so this check must come before delegating; only
        // CUSTOM reads the dates held by the superclass.
        if (isNotCustomRange()) {
            return mRelativeDateRange.getStartDate();
        }

        return super.getStartDate();
    }

    @Override
    public LocalDate getEndDate() {
        if (isNotCustomRange()) {
            return mRelativeDateRange.getEndDate();
        }

        return super.getEndDate();
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        // Comparing exact classes means an instance of a subclass is never equal to an instance of
        // this class.
        if (getClass() != obj.getClass()) {
            return false;
        }

        GoogleServiceDateRangeConfig other = (GoogleServiceDateRangeConfig) obj;
        return new EqualsBuilder()
                .appendSuper(super.equals(obj))
                .append(mRelativeDateRange, other.mRelativeDateRange)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37).
                appendSuper(super.hashCode()).
                append(mRelativeDateRange).
                toHashCode();
    }

    @Override
    public String toString() {
        // Reading mRelativeDateRange.toString() needs the field to be non-null, which the
        // constructor ensures through setDefaultRange.
        String separator = System.getProperty("line.separator");
        return "GoogleServiceDateRangeConfig [" + separator +
                super.toString() + separator +
                "mRelativeDateRange=" + mRelativeDateRange.toString() + "]";
    }
}
