/*
 * Describes an SRI message-signature inspector issue by the error value in its details. getUrl
 * always returns an empty string.
 */
package uk.co.mivotor.seospider.chromeconsole;

import com.hubspot.chrome.devtools.client.core.audits.InspectorIssue;

final class SriMessageSignatureIssue extends BaseIssue {
    SriMessageSignatureIssue(InspectorIssue issue) {
        super(issue);
    }

    @Override
    public String describe() {
        // %s inserts the error's string value after the fixed label.
        return String.format("SRI Message Signature Issue. %s",
                issue.getDetails().getSriMessageSignatureIssueDetails().getError().getValue());
    }

    @Override
    public String getUrl() {
        return "";
    }
}
