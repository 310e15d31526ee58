/*
 * Holds the font-display audit's items, each a SavingsMs entry from JSON, with an empty list when
 * the response omits items.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import java.util.Collections;
import java.util.List;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class FontDisplay$Details {
    private List<SavingsMs> items = Collections.emptyList();

    public List<SavingsMs> getItems() {
        return items;
    }

}
