package uk.co.mivotor.seospider.d;

import seo.spider.spider.b.a.id1193039905;

import uk.co.mivotor.cdt.protocol.types.audits.InspectorIssue;

final class StyleSheetLoadingIssueDescriptor extends IssueDescriptor {
    StyleSheetLoadingIssueDescriptor(final InspectorIssue issue) {
        super(issue);
    }

    @Override
    public String description() {
        // The location is used twice: once in text form inside the description and once as a raw
        // URL in url().
        final var details = issue.getDetails().getStylesheetLoadingIssueDetails();
        // The failure message and the location are separated by a comma.
        final String failureMessage = details.getFailedRequestInfo().getFailureMessage();
        final String url = id1193039905.id1986286646(details.getSourceCodeLocation());
        return "Style Sheet Loading Issue. " + failureMessage + ", " + url;
    }

    @Override
    public String url() {
        return issue.getDetails().getStylesheetLoadingIssueDetails().getSourceCodeLocation().getUrl();
    }
}
