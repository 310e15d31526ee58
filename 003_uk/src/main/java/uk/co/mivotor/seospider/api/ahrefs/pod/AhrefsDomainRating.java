/*
 * Wraps a rating response: the error field comes from AbstractApiResponse, and the domain object
 * comes from the JSON key "domain".
 */
package uk.co.mivotor.seospider.api.ahrefs.pod;

import uk.co.mivotor.seospider.api.AbstractApiResponse;
import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class AhrefsDomainRating extends AbstractApiResponse {
    private AhrefsDomainRating$Domain domain;

    public AhrefsDomainRating$Domain getDomain() {
        return domain;
    }

    /**
     * A response without the domain key leaves domain null, so check this before using getDomain.
     */
    @Override
    public boolean validate() {
        return domain != null;
    }

    // CHECKSTYLE:OFF
    @Override
    public String toString() {
        return "AhrefsDomainRating [domain=" + domain + "]";
    }
    // CHECKSTYLE:ON
}
