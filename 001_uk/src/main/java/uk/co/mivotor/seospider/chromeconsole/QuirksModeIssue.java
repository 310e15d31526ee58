/*
 * Gives a quirks-mode inspector issue a fixed label with no detail. It takes the URL from its
 * quirks-mode details.
 */
package uk.co.mivotor.seospider.chromeconsole;

import com.hubspot.chrome.devtools.client.core.audits.InspectorIssue;

final class QuirksModeIssue extends BaseIssue
{
    QuirksModeIssue(InspectorIssue issue)
    {
        super(issue);
    }

    @Override
    public String describe()
    {
        return "Quirks Mode Issue";
    }

    @Override
    public String getUrl()
    {
        return issue.getDetails().getQuirksModeIssueDetails().getUrl();
    }
}
