/*
 * Describes a permission-element inspector issue by the issue-type value in its details. getUrl
 * always returns an empty string.
 */
package uk.co.mivotor.seospider.chromeconsole;

import com.hubspot.chrome.devtools.client.core.audits.InspectorIssue;

final class PermissionElementIssue extends BaseIssue {
    PermissionElementIssue(InspectorIssue issue) {
        super(issue);
    }

    @Override
    public String describe() {
        // %s inserts the string value of the issue type after the fixed label.
        return String.format("Permission Element Issue. %s",
                issue.getDetails().getPermissionElementIssueDetails().getIssueType().getValue());
    }

    @Override
    public String getUrl() {
        return "";
    }
}
