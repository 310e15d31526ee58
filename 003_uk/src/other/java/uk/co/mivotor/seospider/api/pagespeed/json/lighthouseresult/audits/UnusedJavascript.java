/*
 * Wraps the unused JavaScript audit details. An empty details object is created up front, so
 * getDetails is non-null by default.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class UnusedJavascript {

    private UnusedJavascriptDetails details = new UnusedJavascriptDetails();

    public UnusedJavascriptDetails getDetails() {
        return details;
    }

}
