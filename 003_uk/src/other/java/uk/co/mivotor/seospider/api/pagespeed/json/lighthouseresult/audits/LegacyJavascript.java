/*
 * Holds the legacy-JavaScript audit's details and display text from JSON; displayValue defaults to
 * an empty string and details to a fresh instance when omitted.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class LegacyJavascript {

    private LegacyJavascript$Details details = new LegacyJavascript$Details();
    private String displayValue = "";

    public LegacyJavascript$Details getDetails() {
        return details;
    }

    public String getDisplayValue() {
        return displayValue;
    }

}
