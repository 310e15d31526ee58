/*
 * Wraps the redirect audit's details, starting with an empty details object so getDetails is
 * non-null by default.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class Redirects {

    private RedirectsDetails details = new RedirectsDetails();

    public RedirectsDetails getDetails() {
        return details;
    }

}
