/*
 * Holds the cache-lifetime audit's per-resource items and a summary object whose wasted-byte total
 * is exposed as an integer.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import java.util.Collections;
import java.util.List;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;
import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class UsesLongCacheTtlDetails {

    private UsesLongCacheTtlDetailsSummary summary = new UsesLongCacheTtlDetailsSummary();
    private List<UsesLongCacheTtlDetailsItem> items = Collections.emptyList();

    /**
     * Reads the summary's package-private field directly. summary starts as a fresh object, so by
     * default only its wastedBytes is null, and PageSpeedConverter decides what that converts to.
     */
    public Integer getWastedBytes() {
        return PageSpeedConverter.asInteger(summary.wastedBytes);
    }

    public List<UsesLongCacheTtlDetailsItem> getItems() {
        return items;
    }

}
