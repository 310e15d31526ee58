/*
 * Gson binding for the Lighthouse section, carrying the requested and final URLs, the audits and
 * the categories; the getters expose all of them except the requested URL.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.pagespeed.json.a.a.id1986286646;
import uk.co.mivotor.seospider.api.pagespeed.json.a.b.id142006137;

public class LighthouseResult {

    /**
     * With these defaults, a response lacking any of these keys still gives empty strings and
     * empty audit and category objects from the getters.
     */
    @SerializedName("requestedUrl") @uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "requestedUrl")
    private String requestedUrl = "";

    @SerializedName("finalUrl") @uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "finalUrl")
    private String finalUrl = "";

    @SerializedName("audits") @uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "audits")
    private id1986286646 audits = new id1986286646();

    @SerializedName("categories") @uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "categories")
    private id142006137 categories = new id142006137();

    public final String getFinalUrl() {
        return finalUrl;
    }
    public final id1986286646 getAudits() {
        return audits;
    }

    public final id142006137 getCategories() {
        return categories;
    }

}
