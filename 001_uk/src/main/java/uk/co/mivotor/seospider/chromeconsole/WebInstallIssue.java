/*
 * Describes a web-install inspector issue by its reason. It reports the manifest URL from the same
 * details as the issue's URL.
 */
package uk.co.mivotor.seospider.chromeconsole;

import com.hubspot.chrome.devtools.client.core.audits.InspectorIssue;

final class WebInstallIssue extends BaseIssue
{

    WebInstallIssue(InspectorIssue issue)
    {
        super(issue);
    }

    @Override
    public String describe()
    {
        // A null reason would appear as "null" in the formatted text.
        return String.format("Web Install Issue. %s", issue.getDetails().getWebInstallIssueDetails().getReason());
    }

    @Override
    public String getUrl()
    {
        return issue.getDetails().getWebInstallIssueDetails().getManifestUrl();
    }
}
