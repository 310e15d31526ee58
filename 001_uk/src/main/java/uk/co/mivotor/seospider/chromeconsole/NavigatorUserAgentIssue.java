/*
 * Reports a navigator user-agent issue under a fixed label. Its URL is the source location from
 * the issue details, turned into text by DevToolsFormatter.
 */
package uk.co.mivotor.seospider.chromeconsole;

import com.hubspot.chrome.devtools.client.core.audits.InspectorIssue;

import seo.spider.spider.chrome.DevToolsFormatter;

final class NavigatorUserAgentIssue extends BaseIssue {
    NavigatorUserAgentIssue(InspectorIssue issue) {
        super(issue);
    }

    @Override
    public String describe() {
        return "Navigator User Agent Issue";
    }

    @Override
    public String getUrl() {
        // The result is whatever describeLocation renders for the location, not necessarily a bare
        // URL.
        return DevToolsFormatter.describeLocation(
                issue.getDetails().getNavigatorUserAgentIssueDetails().getLocation());
    }
}
