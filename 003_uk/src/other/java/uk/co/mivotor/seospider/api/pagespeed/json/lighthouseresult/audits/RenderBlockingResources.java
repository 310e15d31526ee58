/*
 * Wraps the render-blocking audit details. They are created empty so callers can chain getDetails
 * without a null check.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class RenderBlockingResources {

    private RenderBlockingResourcesDetails details = new RenderBlockingResourcesDetails();

    public RenderBlockingResourcesDetails getDetails() {
        return details;
    }

}
