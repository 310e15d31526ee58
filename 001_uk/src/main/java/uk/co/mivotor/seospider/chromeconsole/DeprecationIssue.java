/*
 * Describes a deprecation inspector issue by its formatted source location followed by its
 * deprecation type. It reports no URL, so getUrl returns an empty string.
 */
package uk.co.mivotor.seospider.chromeconsole;

import com.hubspot.chrome.devtools.client.core.audits.InspectorIssue;

import seo.spider.spider.chrome.DevToolsFormatter;

final class DeprecationIssue extends BaseIssue
{
    DeprecationIssue(InspectorIssue issue)
    {
        super(issue);
    }

    @Override
    public String describe()
    {
        return "Deprecation Issue. " + DevToolsFormatter.describeLocation(issue.getDetails().getDeprecationIssueDetails().getSourceCodeLocation()) + ". " + issue.getDetails().getDeprecationIssueDetails().getType();
    }

    @Override
    public String getUrl()
    {
        return "";
    }
}
