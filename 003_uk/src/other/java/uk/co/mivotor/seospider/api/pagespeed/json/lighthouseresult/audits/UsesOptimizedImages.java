/*
 * Wraps the optimized-image audit details. An empty details object is created up front, so
 * getDetails is non-null by default.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class UsesOptimizedImages {

    private UsesOptimizedImagesDetails details = new UsesOptimizedImagesDetails();

    public UsesOptimizedImagesDetails getDetails() {
        return details;
    }

}
