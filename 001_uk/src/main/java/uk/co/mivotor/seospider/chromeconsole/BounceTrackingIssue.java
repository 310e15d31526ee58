/*
 * Wraps a bounce-tracking inspector issue. It describes the issue by the tracking sites listed in
 * its details and reports no URL.
 */
package uk.co.mivotor.seospider.chromeconsole;

import com.hubspot.chrome.devtools.client.core.audits.InspectorIssue;

final class BounceTrackingIssue extends BaseIssue
{

    BounceTrackingIssue(InspectorIssue issue)
    {
        super(issue);
    }

    @Override
    public String describe()
    {
        // The tracking-sites value is joined by string concatenation, so its own string form
        // follows the fixed label.
        return "Bounce Tracking Issue. " + issue.getDetails().getBounceTrackingIssueDetails().getTrackingSites();
    }

    @Override
    public String getUrl()
    {
        return "";
    }
}
