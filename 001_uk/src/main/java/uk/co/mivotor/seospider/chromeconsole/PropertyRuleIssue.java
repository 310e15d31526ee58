/*
 * Describes a property-rule inspector issue by its reason followed by its source code location. It
 * reports an empty URL.
 */
package uk.co.mivotor.seospider.chromeconsole;

import com.hubspot.chrome.devtools.client.core.audits.InspectorIssue;

final class PropertyRuleIssue extends BaseIssue
{
    PropertyRuleIssue(InspectorIssue issue)
    {
        super(issue);
    }

    @Override
    public String describe()
    {
        // The location is passed straight to %s, so its own string form is shown rather than
        // DevToolsFormatter's formatting.
        return String.format("Property Rule Issue. %s: %s",
                issue.getDetails().getPropertyRuleIssueDetails().getPropertyRuleIssueReason(),
                issue.getDetails().getPropertyRuleIssueDetails().getSourceCodeLocation());
    }

    @Override
    public String getUrl()
    {
        return "";
    }
}
