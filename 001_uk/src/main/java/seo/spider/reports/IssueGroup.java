package seo.spider.reports;

import uk.co.mivotor.seospider.issues.Issue;
import uk.co.mivotor.seospider.urllist.UrlListView;

/**
 * One rule of an accessibility report: the rule's descriptor, the issue built for its key and
 * the URLs that the rule's filter holds.
 */
final class IssueGroup {
    /**
     * All three fields are set once in the constructor and never reassigned; none is checked for
     * null.
     */
    final FilterDescriptor descriptor;
    final Issue issue;
    final UrlListView links;

    IssueGroup(FilterDescriptor descriptor, Issue issue, UrlListView links) {
        this.descriptor = descriptor;
        this.issue = issue;
        this.links = links;
    }
}
