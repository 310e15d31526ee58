/*
 * Builds console text for a federated auth user info request issue from a fixed prefix and the
 * reason in its details, and url() always returns an empty string.
 */
package uk.co.mivotor.seospider.d;

import uk.co.mivotor.cdt.protocol.types.audits.InspectorIssue;

final class FederatedAuthUserInfoIssueDescriptor extends IssueDescriptor {
    FederatedAuthUserInfoIssueDescriptor(final InspectorIssue issue) {
        super(issue);
    }

    @Override
    public String description() {
        return "Federated Auth User Info Issue. " +
                issue.getDetails().getFederatedAuthUserInfoRequestIssueDetails().getFederatedAuthUserInfoRequestIssueReason();
    }

    @Override
    public String url() {
        return "";
    }
}
