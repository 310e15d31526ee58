/*
 * Account entry from the summaries listing together with its properties; AdminClient keeps only
 * accounts whose property list is non-empty and sorts them by display name, then name.
 */
package uk.co.mivotor.seospider.api.ga4.admin;

import com.google.gson.annotations.SerializedName;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public record AccountSummary(
        @SerializedName("name") String name,
        @SerializedName("account") String account,
        @SerializedName("displayName") String displayName,
        @SerializedName("propertySummaries") List<PropertySummary> propertySummaries
) {

    /**
     * Null strings become empty and a null property list becomes an empty list, so the comparators
     * in AdminClient never meet null.
     */
    public AccountSummary(String name, String account, String displayName, List<PropertySummary> propertySummaries) {
        this.name = Objects.requireNonNullElse(name, "");
        this.account = Objects.requireNonNullElse(account, "");
        this.displayName = Objects.requireNonNullElse(displayName, "");
        this.propertySummaries = Objects.requireNonNullElse(propertySummaries, Collections.emptyList());
    }
}
