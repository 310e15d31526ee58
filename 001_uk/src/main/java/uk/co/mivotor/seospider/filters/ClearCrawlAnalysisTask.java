/*
 * Clears the orphan-URL list held by the given SearchConsoleTab when this one-shot progress task
 * runs; the tab must be non-null at construction.
 */
package uk.co.mivotor.seospider.filters;

import java.util.Objects;

import uk.co.mivotor.seospider.progress.OneShotProgressableTask;

final class ClearCrawlAnalysisTask extends OneShotProgressableTask {

	private SearchConsoleTab tab;

	ClearCrawlAnalysisTask(SearchConsoleTab tab) {
		super();

		Objects.requireNonNull(tab);
		
		this.tab = tab;
	}

	@Override
	protected final void performOnce() {
		tab.getCurrentList(SearchConsoleTab.orphanUrlsKey).clearList();
	}

	@Override
	public final String getName() {
		return "GscCrawlAnalysisClearTask";
	}
}
