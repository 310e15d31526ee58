/*
 * Holds the offscreen-image audit's per-resource byte savings and its overall time and byte
 * savings. The stored doubles are turned into integers through PageSpeedConverter.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import java.util.Collections;
import java.util.List;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;
import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class OffscreenImagesDetails {

    private List<SavingsBytes> items = Collections.emptyList();
    private Double overallSavingsMs;
    private Double overallSavingsBytes;

    /**
     * The field is null until set. How null and fractional values convert is left to
     * PageSpeedConverter.asInteger, and the raw double is not exposed.
     */
    public Integer getSavingsMs() {
        return PageSpeedConverter.asInteger(overallSavingsMs);
    }

    public Integer getSavingsBytes() {
        return PageSpeedConverter.asInteger(overallSavingsBytes);
    }

    public List<SavingsBytes> getItems() {
        return items;
    }

}
