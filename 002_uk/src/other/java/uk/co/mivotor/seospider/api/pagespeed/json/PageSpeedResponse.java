/*
 * Gson binding for the top-level response, giving access to the id, the Lighthouse result and the
 * two loading-experience sections; after parsing, only the Lighthouse result can be replaced.
 */
package uk.co.mivotor.seospider.api.pagespeed.json;

import com.google.gson.annotations.SerializedName;

import uk.co.mivotor.seospider.api.pagespeed.json.a.LighthouseResult;
import uk.co.mivotor.seospider.api.pagespeed.json.b.id1986286646;

public class PageSpeedResponse {

    /**
     * Gson calls the no-argument constructor, so each field starts from these empty values, and a
     * key absent from the JSON leaves a non-null default for the getter.
     */
    @SerializedName("id") @uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "id")
    private String id = "";

    @SerializedName("lighthouseResult") @uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "lighthouseResult")
    private LighthouseResult lighthouseResult = new LighthouseResult();

    @SerializedName("loadingExperience") @uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "loadingExperience")
    private id1986286646 loadingExperience = new id1986286646();

    @SerializedName("originLoadingExperience") @uk.co.mivotor.seospider.api.h.id142006137(id1986286646 = "originLoadingExperience")
    private id1986286646 originLoadingExperience = new id1986286646();

    public final String getId() {
        return id;
    }
    public final LighthouseResult getLighthouseResult() {
        return lighthouseResult;
    }

    /**
     * This replaces the parsed result outright, and getLighthouseResult returns whatever was last
     * set here.
     */
    public final void setLighthouseResult(LighthouseResult value) {
        this.lighthouseResult = value;
    }


    public final id1986286646 getLoadingExperience() {
        return loadingExperience;
    }


    public final id1986286646 getOriginLoadingExperience() {
        return originLoadingExperience;
    }

}
