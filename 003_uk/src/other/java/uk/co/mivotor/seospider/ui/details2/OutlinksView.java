package uk.co.mivotor.seospider.ui.details2;

import seo.spider.results.ResultsManager;
import seo.spider.seoelements.RowSink;

import uk.co.mivotor.seospider.data.Link;
import uk.co.mivotor.seospider.data.anchortext.PageAggregator;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.details.aggregate.TableGroup;

public final class OutlinksView extends AggregatedViewsBase {

    public OutlinksView(TableGroup<Link> tableGroup, ResultsManager resultsManager, RowSink rowSink) {
        // As with inlinks, the lambda reads the link settings from the current config on every
        // call, so later config changes reach the aggregator.
        super(tableGroup, new PageAggregator(() -> resultsManager.getConfig().getPages().getLinks()), resultsManager, rowSink);
    }

    @Override
    final String refreshPlaceholder() {
        return Messages.get("details.links.aggregatedviews.column.header.outlinks");
    }

    @Override
    final String getUniqueColumnTitle() {
        return Messages.get("details.links.aggregatedviews.column.header.uniqueoutlinks");
    }

    @Override
    final String getFollowColumnTitle() {
        return Messages.get("details.links.aggregatedviews.column.header.followoutlinks");
    }

    @Override
    final String getNofollowColumnTitle() {
        return Messages.get("details.links.aggregatedviews.column.header.nofollowoutlinks");
    }

}
