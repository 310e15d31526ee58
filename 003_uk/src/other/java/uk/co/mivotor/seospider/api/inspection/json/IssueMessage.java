/*
 * Gson-mapped wrapper around one issue message string, with a bracketed toString.
 */
package uk.co.mivotor.seospider.api.inspection.json;

import com.google.gson.annotations.SerializedName;

import javax.inject.Inject;

public final class IssueMessage {
    @Inject
    @SerializedName("issueMessage")
    private String issueMessage;

    public final String getIssueMessage() {
        return issueMessage;
    }

    /**
     * Example: a message Foo prints as [issueMessage=Foo]; a missing one prints
     * [issueMessage=null].
     */
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append("issueMessage=" + issueMessage);
        sb.append("]");
        return sb.toString();
    }
}
