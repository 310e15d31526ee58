/*
 * Describes a mixed content issue: the text names the insecure URL from the details, while url()
 * returns the main resource URL.
 */
package uk.co.mivotor.seospider.d;

import uk.co.mivotor.cdt.protocol.types.audits.InspectorIssue;

final class MixedContentIssueDescriptor extends IssueDescriptor {
    MixedContentIssueDescriptor(final InspectorIssue issue) {
        super(issue);
    }

    @Override
    public String description() {
        return "Mixed Content Issue. " +
                issue.getDetails().getMixedContentIssueDetails().getInsecureURL();
    }

    @Override
    public String url() {
        return issue.getDetails().getMixedContentIssueDetails().getMainResourceURL();
    }
}
