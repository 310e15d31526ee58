/*
 * Gson-mapped audit that holds an ItemsData under "details" and a "displayValue" string. Both
 * fields start non-null, so missing keys give an empty ItemsData and an empty string instead of
 * null.
 */
package uk.co.mivotor.seospider.api.pagespeed.json.a.a;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

import uk.co.mivotor.seospider.api.h.PropertyName;

public final class DisplayValueAudit {

    @SerializedName("details")
    @PropertyName(value = "details")
    @Inject
    private ItemsData details = new ItemsData();

    @SerializedName("displayValue")
    @PropertyName(value = "displayValue")
    @Inject
    private String displayValue = "";

    public final ItemsData details() {
        return details;
    }

    public final String displayValue() {
        return displayValue;
    }
}
