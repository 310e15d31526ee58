/*
 * Holds the result set the parent class builds from the crawl results, diff type, save location
 * and visitor, and keeps an extra label next to it. The label is not passed to the parent and is
 * only read back through getContext.
 */
package seo.spider.g;

import seo.spider.reports.PrefixedLabel;
import seo.spider.reports.ReportVisitor;

/** Report Result Set that also carries a context */
public final class ContextualResultSet extends id1702790497 {

    private final PrefixedLabel context;

    public ContextualResultSet(final PrefixedLabel context, final seo.spider.results.CrawlSessionResults spiderResults, final seo.spider.results.DiffType results,
                                                     final uk.co.mivotor.utils.savelocation.SaveLocation pageSize, final ReportVisitor preFilterEntities) {
        super(spiderResults, results, pageSize, preFilterEntities);

        this.context = context;
    }

    public final PrefixedLabel getContext() {
        return context;
    }

}
