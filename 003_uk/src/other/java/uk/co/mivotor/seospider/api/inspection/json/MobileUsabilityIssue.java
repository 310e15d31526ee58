/*
 * Gson-mapped mobile usability issue holding an issue type and a message; only the type has a
 * getter, and only toString reads the message.
 */
package uk.co.mivotor.seospider.api.inspection.json;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

public final class MobileUsabilityIssue {
    @Inject
    @SerializedName("issueType")
    private MobileUsabilityIssueType issueType;
    @Inject
    @SerializedName("message")
    private String message;

    public final MobileUsabilityIssueType getIssueType() {
        return issueType;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append("message=" + message);
        // issueType must be non-null, since name() is called on it.
        sb.append("issueType=" + issueType.name());
        sb.append("]");
        return sb.toString();
    }
}
