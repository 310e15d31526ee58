package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.h.PropertyName;

/**
 * A default instance makes details() non-null even when "details" is absent.
 */
public final class DetailsContainer {

    @SerializedName("details")
    @PropertyName(value = "details")
    @Inject
    private DetailsData details = new DetailsData();

    public final DetailsData details() {
        return details;
    }
}
