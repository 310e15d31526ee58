/*
 * Carries a speed index measurement and its score.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;
import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class SpeedIndex {

    private Double numericValue;
    private Double score;

    public Float getMillis() {
        return PageSpeedConverter.asFloat(numericValue);
    }

    /**
     * The score goes first through asDouble and then through toPercentInteger. getMillis instead
     * hands the measured value to asFloat.
     */
    public Integer getScore() {
        return PageSpeedConverter.toPercentInteger(PageSpeedConverter.asDouble(score));
    }

}
