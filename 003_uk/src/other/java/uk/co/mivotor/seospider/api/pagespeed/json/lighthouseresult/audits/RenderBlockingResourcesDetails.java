/*
 * Holds the render-blocking audit's per-resource entries, each with bytes and milliseconds. It
 * also holds an overall time saving, converted from double to integer by PageSpeedConverter.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import java.util.Collections;
import java.util.List;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;
import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class RenderBlockingResourcesDetails {

    /**
     * Stays an empty, unmodifiable list until set, so callers can iterate it without a null check.
     */
    private List<SavingsBytesMs> items = Collections.emptyList();
    private Double overallSavingsMs;

    public Integer getSavingsMs() {
        return PageSpeedConverter.asInteger(overallSavingsMs);
    }

    public List<SavingsBytesMs> getItems() {
        return items;
    }

}
