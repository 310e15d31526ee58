/*
 * Inbound version of the aggregated anchor view. It wraps the configured details tabs in a
 * data.a.id source and gives the four link-count columns their inlinks header texts.
 */
package uk.co.mivotor.seospider.ui.m;

import java.util.List;

import seo.spider.results.id1801461608;
import seo.spider.seoelements.id695894389;

import uk.co.mivotor.seospider.data.id117210739;
import uk.co.mivotor.seospider.ui.d.a.id;

public final class AggregatedInlinksView extends AbstractAggregatedView {
    /**
     * The configured tab list goes to the data.a.id source, not to the view itself.
     */
    public AggregatedInlinksView(final id<id117210739> parent, final List<String> configuredDetailsTabs, final id1801461608 resultsStore, final id695894389 extractors) {
        super(parent, new uk.co.mivotor.seospider.data.a.id(configuredDetailsTabs), resultsStore, extractors);
    }

    @Override
    final String linksHeader() {
        // Each override here only looks up a localized "inlinks" header key, so calling it from
        // the super constructor is harmless.
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.links.aggregatedviews.column.header.inlinks");
    }

    @Override
    final String uniqueLinksHeader() {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.links.aggregatedviews.column.header.uniqueinlinks");
    }

    @Override
    final String followLinksHeader() {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.links.aggregatedviews.column.header.followinlinks");
    }

    @Override
    final String nofollowLinksHeader() {
        return uk.co.mivotor.seospider.w.id1986286646.id1986286646("details.links.aggregatedviews.column.header.nofollowinlinks");
    }
}
