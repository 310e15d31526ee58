/*
 * Labels a CORS inspector issue with fixed text. For its URL it uses the formatted location from
 * its CORS details.
 */
package uk.co.mivotor.seospider.chromeconsole;

import com.hubspot.chrome.devtools.client.core.audits.InspectorIssue;

import seo.spider.spider.chrome.DevToolsFormatter;

final class CorsIssue extends BaseIssue
{
    CorsIssue(InspectorIssue issue)
    {
        super(issue);
    }

    @Override
    public String describe()
    {
        return "CORS Issue";
    }

    @Override
    public String getUrl()
    {
        // The value returned is DevToolsFormatter's description of the location rather than a bare
        // URL.
        return DevToolsFormatter.describeLocation(issue.getDetails().getCorsIssueDetails().getLocation());
    }
}
