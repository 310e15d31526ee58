/*
 * Wraps a blocked-by-response inspector issue, describing it by the reason in its details and
 * reporting the URL of the request that was blocked.
 */
package uk.co.mivotor.seospider.chromeconsole;

import com.hubspot.chrome.devtools.client.core.audits.InspectorIssue;

final class BlockedByResponseIssue extends BaseIssue {
    BlockedByResponseIssue(InspectorIssue issue) {
        super(issue);
    }

    @Override
    public String describe() {
        // The reason is joined by string conversion, so a null reason ends the text with "null".
        return "Blocked by Response Issue. " + issue.getDetails().getBlockedByResponseIssueDetails().getReason();
    }

    @Override
    public String getUrl() {
        return issue.getDetails().getBlockedByResponseIssueDetails().getRequest().getUrl();
    }
}
