/*
 * Describes a user-reidentification inspector issue by its source code location, which goes
 * through %s and so shows in its own string form. No URL is reported.
 */
package uk.co.mivotor.seospider.chromeconsole;

import com.hubspot.chrome.devtools.client.core.audits.InspectorIssue;

final class UserReidentificationIssue extends BaseIssue
{

    UserReidentificationIssue(InspectorIssue issue)
    {
        super(issue);
    }

    @Override
    public String describe()
    {
        return String.format("User Reidentification Issue. %s", issue.getDetails().getUserReidentificationIssueDetails().getSourceCodeLocation());
    }

    @Override
    public String getUrl()
    {
        return "";
    }
}
