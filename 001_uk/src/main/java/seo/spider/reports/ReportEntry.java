/*
 * Immutable tuple of a filter descriptor, an issue and a URL list view.
 */
package seo.spider.reports;

import uk.co.mivotor.seospider.issues.Issue;
import uk.co.mivotor.seospider.urllist.UrlListView;

record ReportEntry(FilterDescriptor type, Issue source, UrlListView list)
{
}
