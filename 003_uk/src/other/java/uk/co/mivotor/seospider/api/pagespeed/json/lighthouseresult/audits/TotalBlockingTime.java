/*
 * Carries the total blocking time measurement and its score, in the same shape as SpeedIndex.
 * getMillis converts the measured double to Float, and getScore passes the score through asDouble
 * and then toPercentInteger.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;
import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class TotalBlockingTime {

    private Double numericValue;
    private Double score;

    public Float getMillis() {
        return PageSpeedConverter.asFloat(numericValue);
    }

    public Integer getScore() {
        return PageSpeedConverter.toPercentInteger(PageSpeedConverter.asDouble(score));
    }

}
