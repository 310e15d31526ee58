/*
 * Property entry nested in an account summary, read from the JSON by field name.
 */
package uk.co.mivotor.seospider.api.ga4.admin;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public record PropertySummary(
        @SerializedName("property") String property,
        @SerializedName("displayName") String displayName,
        @SerializedName("propertyType") PropertyType propertyType,
        @SerializedName("parent") String parent
) {

    /**
     * Null strings are replaced with empty ones, while a null propertyType stays null.
     */
    public PropertySummary(String property, String displayName, PropertyType propertyType, String parent) {
        this.property = Objects.requireNonNullElse(property, "");
        this.displayName = Objects.requireNonNullElse(displayName, "");
        this.propertyType = propertyType;
        this.parent = Objects.requireNonNullElse(parent, "");
    }
}
