/*
 * Wraps the unminified JavaScript audit details. The details object is created empty, so
 * getDetails returns non-null by default.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class UnminifiedJavascript {

    private UnminifiedJavascriptDetails details = new UnminifiedJavascriptDetails();

    public UnminifiedJavascriptDetails getDetails() {
        return details;
    }

}
