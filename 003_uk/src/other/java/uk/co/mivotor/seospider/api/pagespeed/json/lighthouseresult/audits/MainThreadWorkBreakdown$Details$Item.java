/*
 * Holds one main-thread work group from JSON and reports its duration in whole milliseconds, or
 * null when absent.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class MainThreadWorkBreakdown$Details$Item {

    String group;
    Float duration;

    public String getGroup() {
        return group;
    }

    public Integer getDurationMs() {
        if (duration != null) {
            // Math.round on a Float rounds half up, so 12.5 becomes 13.
            return Math.round(duration);
        }
        return null;
    }

}
