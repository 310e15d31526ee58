/*
 * Describes a SharedArrayBuffer inspector issue by the source code location in its details,
 * formatted by DevToolsFormatter. It reports no URL.
 */
package uk.co.mivotor.seospider.chromeconsole;

import com.hubspot.chrome.devtools.client.core.audits.InspectorIssue;

import seo.spider.spider.chrome.DevToolsFormatter;

final class SharedArrayBufferIssue extends BaseIssue {
    SharedArrayBufferIssue(InspectorIssue issue) {
        super(issue);
    }

    @Override
    public String describe() {
        // The location goes into the description text, since getUrl below returns an empty string.
        return "Shared Array Buffer Issue. " +
                DevToolsFormatter.describeLocation(issue.getDetails().getSharedArrayBufferIssueDetails().getSourceCodeLocation());
    }

    @Override
    public String getUrl() {
        return "";
    }
}
