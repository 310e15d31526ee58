/*
 * Wraps the next-gen image formats audit's details object, a fresh instance when the JSON omits
 * it.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class NextGenImageFormats {

    private NextGenImageFormats$Details details = new NextGenImageFormats$Details();

    public NextGenImageFormats$Details getDetails() {
        return details;
    }

}
