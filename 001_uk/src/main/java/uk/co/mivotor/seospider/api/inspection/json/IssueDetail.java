/*
 * Record pairing an issue message with its Severity as read from JSON; both accessors return the
 * raw fields, so either can be null.
 */
package uk.co.mivotor.seospider.api.inspection.json;

import com.google.gson.annotations.SerializedName;

public record IssueDetail(
@SerializedName("issueMessage") String issueMessage,
@SerializedName("severity") Severity severity)
{
    @SerializedName("issueMessage")
    public final String issueMessage() {
        return issueMessage;
    }

    @SerializedName("severity")
    public final Severity severity() {
        return severity;
    }
}
