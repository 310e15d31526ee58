/*
 * Describes a federated-auth user-info inspector issue by the reason held in its details. getUrl
 * always returns an empty string.
 */
package uk.co.mivotor.seospider.chromeconsole;

import com.hubspot.chrome.devtools.client.core.audits.InspectorIssue;

final class FederatedAuthUserInfoIssue extends BaseIssue {
    FederatedAuthUserInfoIssue(InspectorIssue issue) {
        super(issue);
    }

    @Override
    public String describe() {
        // The reason object is concatenated directly, so its toString decides the text.
        return "Federated Auth User Info Issue. " + issue.getDetails()
                .getFederatedAuthUserInfoRequestIssueDetails().getFederatedAuthUserInfoRequestIssueReason();
    }

    @Override
    public String getUrl() {
        return "";
    }
}
