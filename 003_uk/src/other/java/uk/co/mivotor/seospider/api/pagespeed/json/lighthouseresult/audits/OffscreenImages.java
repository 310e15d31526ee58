/*
 * Wraps the offscreen-image audit details. The details object is created empty up front, so
 * getDetails is non-null by default.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class OffscreenImages {

    private OffscreenImagesDetails details = new OffscreenImagesDetails();

    public OffscreenImagesDetails getDetails() {
        return details;
    }

}
