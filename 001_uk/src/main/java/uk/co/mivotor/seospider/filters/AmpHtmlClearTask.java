/*
 * Empties the AmpFilter's missing-AMP-tag and non-200 url lists in a single step when this
 * one-shot task runs, and reports a fixed task name.
 */
package uk.co.mivotor.seospider.filters;

import uk.co.mivotor.seospider.progress.OneShotProgressableTask;

/** Clears the AMP url lists
 *
 */
final class AmpHtmlClearTask extends OneShotProgressableTask {

    private AmpFilter filter;

    AmpHtmlClearTask(final AmpFilter filter) {
        super();
        this.filter = filter;
    }


    @Override
    protected final void performOnce() {
        filter.getCurrentList(AmpFilter.ampMissingAmpTag).clearList();
        filter.getCurrentList(AmpFilter.ampNon200).clearList();
    }


    @Override
    public final String getName() {
        return "AmpHtmlCrawlAnalysisClearTask";
    }
}
