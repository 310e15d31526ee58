/*
 * One unsized-image entry pairing a URL with a LogState node. Both start non-null, as an empty
 * string and a fresh LogState, and have no setters.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import uk.co.mivotor.utils.utils.DontObfuscate;
import uk.co.mivotor.utils.al.LogState;

@DontObfuscate(reason = "JSON")
public class UnsizedImagesDetailsItem {

    private String url = "";
    private LogState node = new LogState();

    public String getUrl() {
        return url;
    }

    public LogState getNode() {
        return node;
    }

}
