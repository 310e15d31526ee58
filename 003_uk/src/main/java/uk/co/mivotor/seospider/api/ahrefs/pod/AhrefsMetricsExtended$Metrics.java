/*
 * Carries the link and page counts of an extended-metrics response, one long per JSON key. No
 * field has @SerializedName, so each field name must match its key exactly; if a field is renamed,
 * it is no longer filled and stays 0.
 */
package uk.co.mivotor.seospider.api.ahrefs.pod;

import uk.co.mivotor.utils.utils.DontObfuscate;

@DontObfuscate(reason = "JSON")
public class AhrefsMetricsExtended$Metrics {
    private long backlinks;

    private long refpages;

    private long pages;

    private long text;

    private long image;

    private long nofollow;

    private long dofollow;

    private long redirect;

    private long canonical;

    private long gov;

    private long edu;

    private long html_pages;

    private long links_internal;

    private long links_external;

    private long refdomains;

    private long refclass_c;

    private long refips;

    private long linked_root_domains;

    /**
     * The private no-arg constructor stops other code from creating instances, while Gson can
     * still call it reflectively; any key missing from the JSON leaves its field at 0.
     */
    private AhrefsMetricsExtended$Metrics() {}

    // CHECKSTYLE:OFF
    @Override
    public String toString() {
        return "Metrics [backlinks=" + backlinks + ", refpages=" + refpages + ", pages=" + pages + ", text=" + text
                + ", image=" + image + ", nofollow=" + nofollow + ", dofollow=" + dofollow + ", redirect="
                + redirect + ", canonical=" + canonical + ", gov=" + gov + ", edu=" + edu + ", html_pages="
                + html_pages + ", links_internal=" + links_internal + ", links_external=" + links_external
                + ", refdomains=" + refdomains + ", refclass_c=" + refclass_c + ", refips=" + refips
                + ", linked_root_domains=" + linked_root_domains + "]";
    }
    // CHECKSTYLE:ON
}
