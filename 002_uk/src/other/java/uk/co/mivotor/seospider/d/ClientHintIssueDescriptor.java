/*
 * Builds console text for a client hint issue from a fixed prefix, the issue reason, a period and
 * the source location formatted by id1193039905, and gives an empty URL.
 */
package uk.co.mivotor.seospider.d;

import seo.spider.spider.b.a.id1193039905;

import uk.co.mivotor.cdt.protocol.types.audits.InspectorIssue;

final class ClientHintIssueDescriptor extends IssueDescriptor {
    ClientHintIssueDescriptor(final InspectorIssue issue) {
        super(issue);
    }

    @Override
    public String description() {
        return "Client Hint Issue. " +
                issue.getDetails().getClientHintIssueDetails().getClientHintIssueReason() + ". " +
                id1193039905.id1986286646(issue.getDetails().getClientHintIssueDetails().getSourceCodeLocation());
    }

    @Override
    public String url() {
        return "";
    }
}
