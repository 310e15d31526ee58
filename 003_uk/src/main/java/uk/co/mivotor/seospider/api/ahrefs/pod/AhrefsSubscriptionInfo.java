/*
 * Wraps a subscription response: the inherited error field plus the info object from the JSON key
 * "info".
 */
package uk.co.mivotor.seospider.api.ahrefs.pod;

import uk.co.mivotor.seospider.api.AbstractApiResponse;
import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class AhrefsSubscriptionInfo extends AbstractApiResponse {

    private AhrefsSubscriptionInfo$Info info;

    /**
     * Fails when info is absent; in that case getInfo returns null.
     */
    @Override
    public boolean validate() {
        return info != null;
    }

    public AhrefsSubscriptionInfo$Info getInfo() {
        return info;
    }

    // CHECKSTYLE:OFF
    @Override
    public String toString() {
        return "AhrefsSubscriptionInfo [info=" + info + "]";
    }
    // CHECKSTYLE:ON
}
