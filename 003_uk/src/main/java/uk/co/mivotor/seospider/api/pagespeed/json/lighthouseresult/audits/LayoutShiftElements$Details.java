/*
 * Holds the layout-shift element items from JSON; getItems returns the field itself, an empty
 * immutable list when the response omits items.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import java.util.Collections;
import java.util.List;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class LayoutShiftElements$Details {

    private List<LayoutShiftElements$Details$Item> items = Collections.emptyList();

    public List<LayoutShiftElements$Details$Item> getItems() {
        return items;
    }

}
