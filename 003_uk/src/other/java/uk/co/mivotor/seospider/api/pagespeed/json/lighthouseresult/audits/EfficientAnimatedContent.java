/*
 * Holds the animated-content audit's details object from JSON, starting as a fresh default
 * instance when the response omits it.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class EfficientAnimatedContent {

    private EfficientAnimatedContent$Details details = new EfficientAnimatedContent$Details();

    public EfficientAnimatedContent$Details getDetails() {
        return details;
    }

}
