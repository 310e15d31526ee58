/*
 * Holds the preload audit's per-resource millisecond savings and an overall saving.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import java.util.Collections;
import java.util.List;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class UsesRelPreloadDetails {

    private List<SavingsMs> items = Collections.emptyList();
    private Integer overallSavingsMs;

    /**
     * Unlike the other details classes, the overall saving is stored as an Integer and returned
     * unconverted, null when unset.
     */
    public Integer getSavingsMs() {
        return overallSavingsMs;
    }

    public List<SavingsMs> getItems() {
        return items;
    }

}
