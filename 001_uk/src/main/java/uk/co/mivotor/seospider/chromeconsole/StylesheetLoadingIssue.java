/*
 * Describes a stylesheet-loading inspector issue by its optional failure message and formatted
 * source location. It reports that source location's URL.
 */
package uk.co.mivotor.seospider.chromeconsole;

import com.hubspot.chrome.devtools.client.core.audits.InspectorIssue;

import seo.spider.spider.chrome.DevToolsFormatter;

final class StylesheetLoadingIssue extends BaseIssue
{
    StylesheetLoadingIssue(InspectorIssue issue)
    {
        super(issue);
    }

    @Override
    public String describe()
    {
        // The failure message and a trailing ", " are added only when failed-request info is
        // present; without it, the location follows "Style Sheet Loading Issue. " directly.
        return "Style Sheet Loading Issue. " + (issue.getDetails().getStylesheetLoadingIssueDetails().getFailedRequestInfo() == null ? "" : issue.getDetails().getStylesheetLoadingIssueDetails().getFailedRequestInfo().getFailureMessage() + ", ") + DevToolsFormatter.describeLocation(issue.getDetails().getStylesheetLoadingIssueDetails().getSourceCodeLocation());

    }

    @Override
    public String getUrl()
    {
        // The URL is read straight from the source code location, so that location must be
        // non-null.
        return issue.getDetails().getStylesheetLoadingIssueDetails().getSourceCodeLocation().getUrl();
    }
}
