/*
 * Formats a performance inspector issue as "Performance Issue. <type>: <location>". Both values
 * come from its performance details, and the location text comes from DevToolsFormatter. No URL is
 * reported.
 */
package uk.co.mivotor.seospider.chromeconsole;

import com.hubspot.chrome.devtools.client.core.audits.InspectorIssue;

import seo.spider.spider.chrome.DevToolsFormatter;

final class PerformanceIssue extends BaseIssue
{

    PerformanceIssue(InspectorIssue issue)
    {
        super(issue);
    }

    @Override
    public String describe()
    {
        return String.format("Performance Issue. %s: %s",
                issue.getDetails().getPerformanceIssueDetails().getPerformanceIssueType(),
                DevToolsFormatter.describeLocation(issue.getDetails().getPerformanceIssueDetails().getSourceCodeLocation()));
    }

    @Override
    public String getUrl()
    {
        return "";
    }
}
