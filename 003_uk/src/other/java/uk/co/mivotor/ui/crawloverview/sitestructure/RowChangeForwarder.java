package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.List;

import seo.spider.columndata.AbstractColumnData;
import seo.spider.results.ResultsListener;

import uk.co.mivotor.seospider.data.AbstractCacheableData;

/**
 * Forwards the rows being inserted and removed to the site structure implementation.
 */
final class RowChangeForwarder implements ResultsListener {
    /** The site structure view to direct the interactions. */
    private SiteStructureTab owner;

    /**
     * Constructor to forward the interaction.
     *
     * @param owner The owning site structure view.
     */
    RowChangeForwarder(final SiteStructureTab owner) {
        // Events go through owner.siteStructure at the time each event fires, so the owner may
        // replace that field after construction.
        this.owner = owner;
    }

    @Override
    public final void onUrlAdded(final AbstractCacheableData url) {
        // Every added or removed URL is passed on to the owner's current site structure.
        owner.siteStructure.onUrlAdded(url);
    }

    @Override
    public final void onUrlRemoved(final AbstractCacheableData url) {
        owner.siteStructure.onUrlRemoved(url);
    }

    @Override
    public final void onColumnsChanged(final boolean urlLoadingPaused, final List<AbstractColumnData> columns) {
        // Do nothing.
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }
}
