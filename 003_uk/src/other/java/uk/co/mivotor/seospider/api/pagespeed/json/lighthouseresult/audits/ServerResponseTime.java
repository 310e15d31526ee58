/*
 * Carries the server response audit's measured value, score and details. Values are converted for
 * display through JsonNumbers, not PageSpeedConverter as in the sibling classes: the measured
 * value becomes an integer and the score becomes a category string.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import uk.co.mivotor.seospider.api.pagespeed.json.JsonNumbers;
import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class ServerResponseTime {

    private Double numericValue;
    private Double score;
    private ServerResponseTimeDetails details = new ServerResponseTimeDetails();

    public ServerResponseTimeDetails getDetails() {
        return details;
    }

    public Integer getTimeToFirstByte() {
        return JsonNumbers.toInteger(numericValue);
    }

    public String getCategory() {
        return JsonNumbers.toCategory(score);
    }

}
