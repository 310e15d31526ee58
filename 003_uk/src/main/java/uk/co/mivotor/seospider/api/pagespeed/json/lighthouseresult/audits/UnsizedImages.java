/*
 * Reports how many unsized-image entries an audit result holds as a translated message, counting
 * the item list held by its details object.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import java.util.List;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class UnsizedImages {

    private UnsizedImagesDetails details = new UnsizedImagesDetails();

    /**
     * Returns null for zero items and a fixed singular message for one item. Otherwise it returns
     * the plural message with the count, so 3 items pass 3 to the translation.
     */
    public String getNumberOfUnsizedImages() {
        List<UnsizedImagesDetailsItem> items = getDetails().getItems();
        if (items.isEmpty()) {
            return null;
        } else if (items.size() == 1) {
            return Messages.translate("pagespeed.number_found.one");
        } else {
            return Messages.translate("pagespeed.number_found.multiple", items.size());
        }
    }

    public UnsizedImagesDetails getDetails() {
        return details;
    }

}
