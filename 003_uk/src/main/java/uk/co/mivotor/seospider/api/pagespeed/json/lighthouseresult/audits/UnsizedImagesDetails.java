/*
 * Holds the unsized-image items. When items is never set, getItems returns an empty unmodifiable
 * list, which lets the count in UnsizedImages skip a null check.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import java.util.Collections;
import java.util.List;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class UnsizedImagesDetails {

    private List<UnsizedImagesDetailsItem> items = Collections.emptyList();

    public List<UnsizedImagesDetailsItem> getItems() {
        return items;
    }

}
