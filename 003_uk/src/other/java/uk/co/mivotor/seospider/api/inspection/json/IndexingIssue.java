/*
 * Gson-mapped single indexing issue with its message text and severity.
 */
package uk.co.mivotor.seospider.api.inspection.json;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

public final class IndexingIssue {

    @Inject
    @SerializedName("issueMessage")
    private String issueMessage;
    @Inject
    @SerializedName("severity")
    private Severity severity;

    public String getIssueMessage() {
        return issueMessage;
    }

    public Severity getSeverity() {
        return severity;
    }

    @Override
    public String toString() {
        // Prints only the message, for example "[issueMessage=x]". The severity is left out.
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        builder.append("issueMessage=" + issueMessage);
        builder.append("]");
        return builder.toString();
    }
}
