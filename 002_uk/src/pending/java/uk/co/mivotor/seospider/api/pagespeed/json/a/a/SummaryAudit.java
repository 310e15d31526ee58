package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.h.PropertyName;

/**
 * Defaults to an empty displayValue and an empty details object, so neither accessor returns null.
 */
public final class SummaryAudit {

    @SerializedName("details")
    @PropertyName(value = "details")
    @Inject
    private DetailsSummary details = new DetailsSummary();

    @SerializedName("displayValue")
    @PropertyName(value = "displayValue")
    @Inject
    private String displayValue = "";

    /**
     * Never null, even when "details" is missing.
     */
    public final DetailsSummary details() {
        return details;
    }

    public final String displayValue() {
        return displayValue;
    }
}
