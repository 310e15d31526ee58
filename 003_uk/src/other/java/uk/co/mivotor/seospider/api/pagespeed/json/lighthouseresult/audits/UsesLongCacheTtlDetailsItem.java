/*
 * One cached resource with its URL, wasted bytes, cache lifetime in milliseconds and total bytes.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;
import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class UsesLongCacheTtlDetailsItem {

    String url;
    Double wastedBytes;
    Long cacheLifetimeMs;
    Integer totalBytes;

    public String getUrl() {
        return url;
    }

    /**
     * Only wastedBytes is stored as a double and converted. The other getters return their fields
     * as stored, null when unset, including url, which has no default.
     */
    public Integer getWastedBytes() {
        return PageSpeedConverter.asInteger(wastedBytes);
    }

    public Long getCacheLifetimeMs() {
        return cacheLifetimeMs;
    }

    public Integer getTotalBytes() {
        return totalBytes;
    }

}
