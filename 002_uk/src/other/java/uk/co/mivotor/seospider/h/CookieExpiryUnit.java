/*
 * Lists the units used to show a cookie lifetime. Each unit pairs singular and plural labels with
 * a converter from seconds into whole units of that size.
 */
package uk.co.mivotor.seospider.h;

import java.util.concurrent.TimeUnit;
import java.util.function.LongUnaryOperator;

import uk.co.mivotor.seospider.w.id1986286646;

public enum CookieExpiryUnit {

    /**
     * Converters always take seconds and truncate. For example, 5400 seconds gives 5400, then 90
     * minutes, 1 hour and 0 days.
     */
    SECONDS(id1986286646.id1986286646("timeunit.singular.second"), id1986286646.id1986286646("timeunit.plural.seconds"), LongUnaryOperator.identity()),
    MINUTES(id1986286646.id1986286646("timeunit.singular.minute"), id1986286646.id1986286646("timeunit.plural.minutes"), TimeUnit.SECONDS::toMinutes),
    HOURS(id1986286646.id1986286646("timeunit.singular.hour"), id1986286646.id1986286646("timeunit.plural.hours"), TimeUnit.SECONDS::toHours),
    DAYS(id1986286646.id1986286646("timeunit.singular.day"), id1986286646.id1986286646("timeunit.plural.days"), TimeUnit.SECONDS::toDays);

    private final String singular;
    private final String plural;
    /**
     * Applied to the original seconds value, not to the result of the previous unit.
     */
    private final LongUnaryOperator converter;

    CookieExpiryUnit(final String singular, final String plural, final LongUnaryOperator converter) {
        this.singular = singular;
        this.plural = plural;
        this.converter = converter;
    }

    /**
     * @return the singular
     */
    public String getSingular() {
        return singular;
    }

    /**
     * @return the plural
     */
    public String getPlural() {
        return plural;
    }

    /**
     * @return the converter
     */
    public LongUnaryOperator getConverter() {
        return converter;
    }

}
