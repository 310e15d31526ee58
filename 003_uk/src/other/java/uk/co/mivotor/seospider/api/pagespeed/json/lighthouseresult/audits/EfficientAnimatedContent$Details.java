/*
 * Holds one parsed audit details block: a list of SavingsBytes entries and overall totals for
 * milliseconds and bytes saved. The two savings getters pass those totals through
 * PageSpeedConverter.asInteger.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import java.util.Collections;
import java.util.List;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;
import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class EfficientAnimatedContent$Details {

    /**
     * Starts as the immutable Collections.emptyList(), so the list getItems returns cannot be
     * added to.
     */
    private List<SavingsBytes> items = Collections.emptyList();
    private Double overallSavingsMs;
    private Double overallSavingsBytes;

    /**
     * Both savings getters delegate to ScoreConverter.toInteger and may be null when the audit
     * omits the total.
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
