package uk.co.mivotor.ui.crawloverview;

import seo.spider.results.CrawlSessionResults;

/**
 * An {@link OverviewItem} that holds a reference to the {@link ResultsManager}.
 */
public abstract class ResultsOverviewItem extends OverviewItem {

    /**
     * Shared results manager; subclasses query crawl and diff result sets through it.
     */
    protected final CrawlSessionResults results;

    protected ResultsOverviewItem(final String name, final String description, final CrawlSessionResults results) {
        super(name, description);
        this.results = results;
    }

    /**
     * Returns the config version, which the stats getters take as their argument.
     */
    protected final int getResultCount() {
        return results.getSegmentCount();
    }
}
