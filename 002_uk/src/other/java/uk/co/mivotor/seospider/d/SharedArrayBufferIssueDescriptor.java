/*
 * Builds console text for a shared array buffer issue from a fixed prefix and the source code
 * location formatted by id1193039905; the URL is always empty.
 */
package uk.co.mivotor.seospider.d;

import seo.spider.spider.b.a.id1193039905;

import uk.co.mivotor.cdt.protocol.types.audits.InspectorIssue;

final class SharedArrayBufferIssueDescriptor extends IssueDescriptor {
    SharedArrayBufferIssueDescriptor(final InspectorIssue issue) {
        super(issue);
    }

    @Override
    public String description() {
        return "Shared Array Buffer Issue. " +
                id1193039905.id1986286646(issue.getDetails().getSharedArrayBufferIssueDetails().getSourceCodeLocation());
    }

    @Override
    public String url() {
        return "";
    }
}
