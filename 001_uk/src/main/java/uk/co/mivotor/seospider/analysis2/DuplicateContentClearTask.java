/*
 * Runs once to undo a near-duplicate analysis: it empties the content tab's near-duplicates list
 * and clears the URL store's hreflang table, where DuplicateContentSaveTask writes each page's
 * near-duplicate columns.
 */
package uk.co.mivotor.seospider.analysis2;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.filters.ContentTab;
import uk.co.mivotor.seospider.progress.OneShotProgressableTask;

public final class DuplicateContentClearTask extends OneShotProgressableTask {
    private static final Logger LOG = LogManager.getLogger(DuplicateContentClearTask.class);

    private final ContentTab store;

    public DuplicateContentClearTask(ContentTab store) {
        super();
        this.store = store;
    }

    /**
     * Clears the near-duplicates list, then the whole near-duplicate store, so rows saved by
     * DuplicateContentSaveTask go too.
     */
    @Override
    protected final void performOnce() {
        LOG.info("Clearing");
        // DuplicateContentSaveTask adds pages back to this list on its next run.
        store.getCurrentList(ContentTab.contentNearDuplicates).clearList();
        store.getCrawler().getCrawlSession().getUrlStore().getHreflangTable().clear();
    }

    @Override
    public final String getName() {
        return "DuplicateContentCrawlAnalysisClearTask";
    }
}
