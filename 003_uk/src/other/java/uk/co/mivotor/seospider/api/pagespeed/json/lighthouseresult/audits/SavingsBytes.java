/*
 * One resource entry: URL, total bytes and wasted bytes.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class SavingsBytes {

    String url = "";
    Integer totalBytes;
    Double wastedBytes;

    public String getUrl() {
        return url;
    }

    public Integer getTotalBytes() {
        return totalBytes;
    }

    /**
     * Truncates toward zero through intValue, so 1234.9 becomes 1234. It requires wastedBytes to
     * be set.
     */
    public Integer getWastedBytes() {
        return wastedBytes.intValue();
    }

}
