/*
 * Turns a client-hint inspector issue into a one-line description. The line gives the issue's
 * reason, then its source location as formatted by DevToolsFormatter.
 */
package uk.co.mivotor.seospider.chromeconsole;

import com.hubspot.chrome.devtools.client.core.audits.InspectorIssue;

import seo.spider.spider.chrome.DevToolsFormatter;

final class ClientHintIssue extends BaseIssue
{
    ClientHintIssue(InspectorIssue issue)
    {
        super(issue);
    }

    @Override
    public String describe()
    {
        return "Client Hint Issue. " + issue.getDetails().getClientHintIssueDetails().getClientHintIssueReason() + ". " + DevToolsFormatter.describeLocation(issue.getDetails().getClientHintIssueDetails().getSourceCodeLocation());
    }

    @Override
    public String getUrl()
    {
        // An empty string, not null, stands for the URL this issue type lacks.
        return "";
    }
}
