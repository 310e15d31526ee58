/*
 * One resource entry with a URL and wasted milliseconds. The stored double passes through
 * PageSpeedConverter.asInteger, while the URL defaults to an empty string.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;
import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class SavingsMs {

    String url = "";
    Double wastedMs;

    public String getUrl() {
        return url;
    }

    public Integer getWastedMs() {
        return PageSpeedConverter.asInteger(wastedMs);
    }

}
