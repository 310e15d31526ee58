/*
 * Describes a quirks mode issue with fixed text, and uses the URL from the quirks mode details as
 * the entry's URL.
 */
package uk.co.mivotor.seospider.d;

import uk.co.mivotor.cdt.protocol.types.audits.InspectorIssue;

final class QuirksModeIssueDescriptor extends IssueDescriptor {
    QuirksModeIssueDescriptor(final InspectorIssue issue) {
        super(issue);
    }

    @Override
    public String description() {
        return "Quirks Mode Issue";
    }

    @Override
    public String url() {
        return issue.getDetails().getQuirksModeIssueDetails().getUrl();
    }
}
