/*
 * A one-shot progress task that empties the analytics tab's orphan-URLs list, looking the list up
 * through the tab each time it runs; the tab is required at construction and cannot be null.
 */
package uk.co.mivotor.seospider.filters;

import java.util.Objects;

import uk.co.mivotor.seospider.progress.OneShotProgressableTask;
import uk.co.mivotor.seospider.urllist.UrlListView;

final class GaAnalysisClearTask extends OneShotProgressableTask {

    private AnalyticsTab analysisManager;

    GaAnalysisClearTask(AnalyticsTab analysisManager) {
        super();
        this.analysisManager = Objects.requireNonNull(analysisManager);
    }

    @Override
    protected final void performOnce() {
        UrlListView view = analysisManager.getCurrentList(AnalyticsTab.orphanUrlsKey);
        view.clearList();
    }

    @Override
    public final String getName() {
        return "GaCrawlAnalysisClearTask";
    }
}
