/*
 * Record holding one issue message read from JSON; the accessor returns the field unchanged,
 * possibly null.
 */
package uk.co.mivotor.seospider.api.inspection.json;

import com.google.gson.annotations.SerializedName;

public record Issue(
        @SerializedName("issueMessage") String issueMessage)
{
    @SerializedName("issueMessage")
    public final String issueMessage() {
        return issueMessage;
    }
}
