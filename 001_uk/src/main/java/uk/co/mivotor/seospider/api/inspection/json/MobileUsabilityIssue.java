/*
 * Gson-mapped mobile usability issue holding an issue type, which may be null, and its message
 * text.
 */
package uk.co.mivotor.seospider.api.inspection.json;

import com.google.gson.annotations.SerializedName;

public record MobileUsabilityIssue(
        @SerializedName("issueType")
        MobileUsabilityIssueType issueType,

        @SerializedName("message")
        String message
) {
}
