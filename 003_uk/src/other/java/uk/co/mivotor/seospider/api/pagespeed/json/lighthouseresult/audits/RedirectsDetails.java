/*
 * Exposes the redirect audit's overall time saving as an integer. The stored double, null until
 * set, is converted through PageSpeedConverter.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;
import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class RedirectsDetails {

    private Double overallSavingsMs;

    public Integer getSavingsMs() {
        return PageSpeedConverter.asInteger(overallSavingsMs);
    }

}
