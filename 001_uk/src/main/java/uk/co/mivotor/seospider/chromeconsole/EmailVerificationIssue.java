/*
 * Describes an email-verification-request inspector issue by its reason, formatted after a fixed
 * label. It has no URL and returns an empty string for one.
 */
package uk.co.mivotor.seospider.chromeconsole;

import com.hubspot.chrome.devtools.client.core.audits.InspectorIssue;

final class EmailVerificationIssue extends BaseIssue
{

    EmailVerificationIssue(InspectorIssue issue)
    {
        super(issue);
    }

    @Override
    public String describe()
    {
        // String.format renders a null reason through %s as the text "null".
        return String.format("Email Verification Request Issue. %s", issue.getDetails().getEmailVerificationRequestIssueDetails().getEmailVerificationRequestIssueReason());
    }

    @Override
    public String getUrl()
    {
        // no url here
        return "";
    }
}
