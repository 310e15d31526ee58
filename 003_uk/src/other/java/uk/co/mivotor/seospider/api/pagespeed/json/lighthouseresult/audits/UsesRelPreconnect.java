/*
 * Wraps the preconnect audit details. An empty details object is created up front, so getDetails
 * is non-null by default.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class UsesRelPreconnect {

    private UsesRelPreconnectDetails details = new UsesRelPreconnectDetails();

    public UsesRelPreconnectDetails getDetails() {
        return details;
    }

}
