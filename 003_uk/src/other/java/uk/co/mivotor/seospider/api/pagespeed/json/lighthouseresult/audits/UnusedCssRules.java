/*
 * Wraps the unused CSS rules audit details, starting from an empty details object so getDetails is
 * non-null by default.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class UnusedCssRules {

    private UnusedCssRulesDetails details = new UnusedCssRulesDetails();

    public UnusedCssRulesDetails getDetails() {
        return details;
    }

}
