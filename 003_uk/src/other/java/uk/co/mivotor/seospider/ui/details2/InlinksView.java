/*
 * Aggregated link table for inlinks. A DomainAggregator groups the rows, and the count, unique,
 * follow and nofollow columns get inlink titles.
 */
package uk.co.mivotor.seospider.ui.details2;

import seo.spider.results.ResultsManager;
import seo.spider.seoelements.RowSink;

import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.anchortext.DomainAggregator;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.details.aggregate.TableGroup;

public final class InlinksView extends AggregatedViewsBase {

    public InlinksView(TableGroup<Link> tableGroup, ResultsManager resultsManager, RowSink rowSink) {
        // The supplier does not take a snapshot of the link settings. It reads them from the
        // results manager's current config each time the aggregator calls it.
        super(tableGroup, new DomainAggregator(() -> resultsManager.getConfig().getPages().getLinks()), resultsManager, rowSink);
    }

    @Override
    final String refreshPlaceholder() {
        return Messages.get("details.links.aggregatedviews.column.header.inlinks");
    }

    @Override
    final String getUniqueColumnTitle() {
        return Messages.get("details.links.aggregatedviews.column.header.uniqueinlinks");
    }

    @Override
    final String getFollowColumnTitle() {
        return Messages.get("details.links.aggregatedviews.column.header.followinlinks");
    }

    @Override
    final String getNofollowColumnTitle() {
        return Messages.get("details.links.aggregatedviews.column.header.nofollowinlinks");
    }

}
