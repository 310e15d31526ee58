/*
 * Describes a content-security-policy inspector issue by its violated directive. It reports the
 * blocked URL as the issue's URL.
 */
package uk.co.mivotor.seospider.chromeconsole;

import com.hubspot.chrome.devtools.client.core.audits.InspectorIssue;

final class ContentSecurityPolicyIssue extends BaseIssue
{
    ContentSecurityPolicyIssue(InspectorIssue issue)
    {
        super(issue);
    }

    @Override
    public String describe()
    {
        return "Content Security Policy Issue. " + issue.getDetails().getContentSecurityPolicyIssueDetails().getViolatedDirective();
    }

    @Override
    public String getUrl()
    {
        // Both methods read the content-security-policy details, so the issue must carry them.
        return issue.getDetails().getContentSecurityPolicyIssueDetails().getBlockedURL();
    }
}
