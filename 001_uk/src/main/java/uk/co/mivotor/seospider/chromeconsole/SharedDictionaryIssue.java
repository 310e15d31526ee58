/*
 * Describes a shared-dictionary inspector issue by the error value in its details. getUrl always
 * returns an empty string.
 */
package uk.co.mivotor.seospider.chromeconsole;

import com.hubspot.chrome.devtools.client.core.audits.InspectorIssue;

final class SharedDictionaryIssue extends BaseIssue {
    SharedDictionaryIssue(InspectorIssue issue) {
        super(issue);
    }

    @Override
    public String describe() {
        // %s inserts the error's string value after the fixed label.
        return String.format("Shared Dictionary Issue. %s",
                issue.getDetails().getSharedDictionaryIssueDetails().getSharedDictionaryError().getValue());
    }

    @Override
    public String getUrl() {
        return "";
    }
}
