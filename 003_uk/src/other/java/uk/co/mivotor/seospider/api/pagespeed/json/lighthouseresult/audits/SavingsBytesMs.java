/*
 * One resource entry holding a URL, total bytes and wasted milliseconds, all returned as stored.
 * Only url starts non-null, as an empty string.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class SavingsBytesMs {

    String url = "";
    Integer totalBytes;
    Integer wastedMs;

    public String getUrl() {
        return url;
    }

    public Integer getTotalBytes() {
        return totalBytes;
    }

    public Integer getWastedMs() {
        return wastedMs;
    }

}
