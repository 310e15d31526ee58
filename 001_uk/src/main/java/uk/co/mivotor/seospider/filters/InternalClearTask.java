/*
 * Empties the internal redirect chain and internal redirect loop lists of the given response code
 * filter in one step when performOnce runs; the filter passed in must not be null.
 */
package uk.co.mivotor.seospider.filters;

import java.util.Objects;

import uk.co.mivotor.seospider.progress.OneShotProgressableTask;

final class InternalClearTask extends OneShotProgressableTask {
    private ResponseCodeFilter tab;

    InternalClearTask(final ResponseCodeFilter internalTab) {
        tab = Objects.requireNonNull(internalTab);
    }

    @Override
    protected void performOnce() {
        tab.getCurrentList(ResponseCodeFilter.internalRedirectChain).clearList();
        tab.getCurrentList(ResponseCodeFilter.internalRedirectLoop).clearList();
    }

    @Override
    public String getName() {
        return "InternalClearAnalysisTask";
    }
}
