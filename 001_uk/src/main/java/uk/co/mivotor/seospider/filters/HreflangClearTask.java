/*
 * A one-shot task that empties the unlinked and missing hreflang filter lists of the tab it was
 * given.
 */
package uk.co.mivotor.seospider.filters;

import java.util.Objects;

import uk.co.mivotor.seospider.progress.OneShotProgressableTask;

final class HreflangClearTask extends OneShotProgressableTask {

    private HrefLangTab analysis;

    HreflangClearTask(HrefLangTab analysis) {
        // A null tab is rejected here, at construction, rather than when the task runs.
        this.analysis = Objects.requireNonNull(analysis);
    }

    @Override
    public final void performOnce() {
        analysis.getCurrentList(HrefLangTab.UNLINKED_FILTER).clearList();
        analysis.getCurrentList(HrefLangTab.MISSING_FILTER).clearList();
    }

    @Override
    public final String getName() {
        return "HreflangCrawlAnalysisClearTask";
    }
}
