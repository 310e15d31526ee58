/*
 * Describes a heavy-ad inspector issue by the reason and resolution from its details. It reports
 * no URL.
 */
package uk.co.mivotor.seospider.chromeconsole;

import com.hubspot.chrome.devtools.client.core.audits.InspectorIssue;

final class HeavyAdIssue extends BaseIssue {
    HeavyAdIssue(InspectorIssue issue) {
        super(issue);
    }

    @Override
    public String describe() {
        // The reason and resolution are joined with no separator between them.
        return "Heavy Ad Issue. "
                + issue.getDetails().getHeavyAdIssueDetails().getReason()
                + issue.getDetails().getHeavyAdIssueDetails().getResolution();
    }

    @Override
    public String getUrl() {
        return "";
    }
}
