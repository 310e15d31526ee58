/*
 * Holds the nested domain object of a rating response; Gson fills each int from the JSON key
 * spelled exactly like the field.
 */
package uk.co.mivotor.seospider.api.ahrefs.pod;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class AhrefsDomainRating$Domain {
    private int domain_rating;

    private int ahrefs_top;

    // CHECKSTYLE:OFF
    @Override
    public String toString() {
        return "Domain [domain_rating=" + domain_rating + ", hrefs_top=" + ahrefs_top + "]";
    }
    // CHECKSTYLE:ON
}
