/*
 * Describes a connection-allowlist inspector issue by the error value in its details. It reports
 * no URL.
 */
package uk.co.mivotor.seospider.chromeconsole;

import com.hubspot.chrome.devtools.client.core.audits.InspectorIssue;

final class ConnectionAllowlistIssue extends BaseIssue {
    ConnectionAllowlistIssue(InspectorIssue issue) {
        super(issue);
    }

    @Override
    public String describe() {
        return String.format("Connection Allowlist Issue. %s",
                issue.getDetails().getConnectionAllowlistIssueDetails().getError().getValue());
    }

    @Override
    public String getUrl() {
        // Returns an empty string, not null, so callers always get a usable value.
        return "";
    }
}
