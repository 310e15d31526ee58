/*
 * Holds one layout-shift element from JSON: its node data and its score, which stays null when the
 * response gives none.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import uk.co.mivotor.utils.utils.DontObfuscate;
import uk.co.mivotor.utils.al.LogState;

@DontObfuscate(reason = "JSON")
public class LayoutShiftElements$Details$Item {

    private LogState node = new LogState();
    private Double score;

    public LogState getNode() {
        return node;
    }

    public Double getScore() {
        return score;
    }

}
