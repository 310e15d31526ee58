/*
 * Describes a federated-auth-request inspector issue by the reason in its details. getUrl always
 * returns an empty string.
 */
package uk.co.mivotor.seospider.chromeconsole;

import com.hubspot.chrome.devtools.client.core.audits.InspectorIssue;

final class FederatedAuthRequestIssue extends BaseIssue {
    FederatedAuthRequestIssue(InspectorIssue issue) {
        super(issue);
    }

    @Override
    public String describe() {
        // The reason is appended by string conversion, so a null reason shows as "null".
        return "Federated Auth Request Issue. " + issue.getDetails().getFederatedAuthRequestIssueDetails().getFederatedAuthRequestIssueReason();
    }

    @Override
    public String getUrl() {
        return "";
    }
}
