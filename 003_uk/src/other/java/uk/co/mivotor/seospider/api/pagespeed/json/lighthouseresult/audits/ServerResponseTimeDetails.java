/*
 * Exposes the server response audit's overall time saving. The stored double, null until set, is
 * converted to an integer through PageSpeedConverter.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;
import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class ServerResponseTimeDetails {

    private Double overallSavingsMs;

    public Integer getSavingsMs() {
        return PageSpeedConverter.asInteger(overallSavingsMs);
    }

}
