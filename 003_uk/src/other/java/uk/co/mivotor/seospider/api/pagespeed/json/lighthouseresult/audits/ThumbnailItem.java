/*
 * One thumbnail frame with a timing, a timestamp and a data string.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.lighthouseresult.audits;

import uk.co.mivotor.seospider.api.pagespeed.json.PageSpeedConverter;
import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class ThumbnailItem {

    private Double timing;
    private Double timestamp;
    private String data = "";

    /**
     * Only timing is converted, to an integer. getTimestamp returns the stored Double unchanged,
     * null when unset, and data defaults to an empty string.
     */
    public Integer getTiming() {
        return PageSpeedConverter.asInteger(timing);
    }

    public Double getTimestamp() {
        return timestamp;
    }

    public String getData() {
        return data;
    }

}
