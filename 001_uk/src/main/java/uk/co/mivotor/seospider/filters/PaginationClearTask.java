/*
 * Empties two of the owning PaginationAnalysis's lists, the pagination loop list and the unlinked
 * pagination URLs list, as a single one-shot progress task.
 */
package uk.co.mivotor.seospider.filters;

import java.util.Objects;

import uk.co.mivotor.seospider.progress.OneShotProgressableTask;

/** Pagination clear task. */
final class PaginationClearTask extends OneShotProgressableTask {
    private PaginationAnalysis owner;

    PaginationClearTask(PaginationAnalysis owner) {
        // A null owner fails here rather than later inside performOnce.
        this.owner = Objects.requireNonNull(owner);
    }

    @Override
    protected final void performOnce() {
        owner.getCurrentList(PaginationAnalysis.paginationLoop).clearList();
        owner.getCurrentList(PaginationAnalysis.unlinkedPaginationUrls).clearList();
    }

    @Override
    public final String getName() {
        return "PaginationCrawlAnalysisClearTask";
    }
}
