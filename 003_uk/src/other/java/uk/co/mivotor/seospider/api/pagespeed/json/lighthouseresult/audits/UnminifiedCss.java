/*
 * Wraps the unminified CSS audit details. They are created empty up front, so getDetails is
 * non-null by default.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class UnminifiedCss {

    private UnminifiedCssDetails details = new UnminifiedCssDetails();

    public UnminifiedCssDetails getDetails() {
        return details;
    }

}
