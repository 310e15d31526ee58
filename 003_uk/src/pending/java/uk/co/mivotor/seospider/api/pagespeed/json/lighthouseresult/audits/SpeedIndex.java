package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import uk.co.mivotor.seospider.api.pagespeed.json.JsonNumbers;
import uk.co.mivotor.utils.utils.DontObfuscate;

/**
 * Speed index audit, with the raw value kept as a Float and the score scaled.
 */
@DontObfuscate(reason = "JSON")
public class SpeedIndex {

    private Double numericValue;
    private Double score;

    public Float getMillis() {
        return JsonNumbers.toFloat(numericValue);
    }

    public Integer getScore() {
        return JsonNumbers.scaleScore(JsonNumbers.toDouble(score));
    }

}
