/*
 * Holds the first-meaningful-paint audit's numeric value and score from JSON, each handed to
 * PageSpeedConverter on read; both fields stay null when the response omits them.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;
import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class FirstMeaningfulPaint {
    private Double numericValue;
    private Double score;

    public Float getMillis() {
        return PageSpeedConverter.asFloat(numericValue);
    }

    public Integer getScore() {
        return PageSpeedConverter.toPercentInteger(PageSpeedConverter.asDouble(score));
    }
}
