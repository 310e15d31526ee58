/*
 * Describes a navigator user agent issue with fixed text only, and returns the location from its
 * details, formatted by id1193039905, as the URL.
 */
package uk.co.mivotor.seospider.d;

import seo.spider.spider.b.a.id1193039905;

import uk.co.mivotor.cdt.protocol.types.audits.InspectorIssue;

final class NavigatorUserAgentIssueDescriptor extends IssueDescriptor {
    NavigatorUserAgentIssueDescriptor(final InspectorIssue issue) {
        super(issue);
    }

    @Override
    public String description() {
        return "Navigator User Agent Issue";
    }

    @Override
    public String url() {
        return id1193039905.id1986286646(issue.getDetails().getNavigatorUserAgentIssueDetails().getLocation());
    }
}
