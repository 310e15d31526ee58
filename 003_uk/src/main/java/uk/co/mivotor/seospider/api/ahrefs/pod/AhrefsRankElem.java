/*
 * One row of a rank response, holding the int read from the JSON key ahrefs_rank.
 */
package uk.co.mivotor.seospider.api.ahrefs.pod;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class AhrefsRankElem {

    private int ahrefs_rank;

    // CHECKSTYLE:OFF
    @Override
    public String toString() {
        return "Row [, ahrefs_rank=" + ahrefs_rank + "]";
    }
    // CHECKSTYLE:ON
}
