/*
 * Builds console text for a stylesheet loading issue from the failed request's message, when there
 * is one, and the formatted source code location. It uses that location's URL as the entry's URL.
 */
package uk.co.mivotor.seospider.d;

import uk.co.mivotor.seospider.chromeconsole.BaseIssue;
import seo.spider.spider.chrome.DevToolsFormatter;

import uk.co.mivotor.cdt.protocol.types.audits.InspectorIssue;

final class StyleSheetLoadingIssueDescriptor extends BaseIssue {
    StyleSheetLoadingIssueDescriptor(final InspectorIssue issue) {
        super(issue);
    }

    @Override
    public String description() {
        final var details = issue.getDetails().getStylesheetLoadingIssueDetails();
        // When present, the failure message and the location are separated by a comma.
        final var failedRequestInfo = details.getFailedRequestInfo();
        // A missing failed request is handled like a missing message, which gives "Style Sheet
        // Loading Issue. " followed by the location alone.
        final String failureMessage = failedRequestInfo == null ? null : failedRequestInfo.getFailureMessage();
        final String url = DevToolsFormatter.id1986286646(details.getSourceCodeLocation());
        if (failureMessage == null) {
            return "Style Sheet Loading Issue. " + url;
        }
        return "Style Sheet Loading Issue. " + failureMessage + ", " + url;
    }

    @Override
    public String url() {
        return issue.getDetails().getStylesheetLoadingIssueDetails().getSourceCodeLocation().getUrl();
    }
}
