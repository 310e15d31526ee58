/*
 * Describes a generic inspector issue by the error type in its details, after a fixed label. It
 * reports an empty URL.
 */
package uk.co.mivotor.seospider.chromeconsole;

import com.hubspot.chrome.devtools.client.core.audits.InspectorIssue;

final class GenericIssue extends BaseIssue
{
    GenericIssue(InspectorIssue issue)
    {
        super(issue);
    }

    @Override
    public String describe()
    {
        return "Generic Issue. " + issue.getDetails().getGenericIssueDetails().getErrorType();
    }

    @Override
    public String getUrl()
    {
        return "";
    }
}
