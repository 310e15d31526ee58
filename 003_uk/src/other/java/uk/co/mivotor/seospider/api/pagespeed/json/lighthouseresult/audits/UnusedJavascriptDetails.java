/*
 * Collects the unused JavaScript audit's per-file SavingsBytes entries and its overall time and
 * byte savings. Items default to an empty, unmodifiable list. The two overall doubles, null until
 * set, are converted to integers by PageSpeedConverter.asInteger on each call.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import java.util.Collections;
import java.util.List;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;
import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class UnusedJavascriptDetails {

    private List<SavingsBytes> items = Collections.emptyList();
    private Double overallSavingsMs;
    private Double overallSavingsBytes;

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
