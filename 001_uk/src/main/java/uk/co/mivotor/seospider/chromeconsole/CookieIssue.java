/*
 * Describes a cookie inspector issue by its warning reasons and reports the cookie URL taken from
 * the issue details.
 */
package uk.co.mivotor.seospider.chromeconsole;

import com.hubspot.chrome.devtools.client.core.audits.InspectorIssue;

final class CookieIssue extends BaseIssue {
    CookieIssue(InspectorIssue issue) {
        super(issue);
    }

    @Override
    public String describe() {
        // The reasons are appended through string conversion, so their text is whatever their
        // toString gives.
        return "Cookie Issue. " + issue.getDetails().getCookieIssueDetails().getCookieWarningReasons();
    }

    @Override
    public String getUrl() {
        return issue.getDetails().getCookieIssueDetails().getCookieUrl();
    }
}
