/*
 * One-shot task that empties the owner CanonicalsFilter's unlinked-canonical list when run,
 * reporting a fixed, unlocalized name.
 */
package uk.co.mivotor.seospider.filters;

import java.util.Objects;

import uk.co.mivotor.seospider.progress.OneShotProgressableTask;

final class CanonicalsClearTask extends OneShotProgressableTask {
	private CanonicalsFilter tab;

	CanonicalsClearTask(CanonicalsFilter filter) {
		Objects.requireNonNull(filter);
		tab = filter;
	}

	@Override
	protected final void performOnce() {
		tab.getCurrentList(CanonicalsFilter.unlinkedCanonical).clearList();
	}

	@Override
	public final String getName() {
		return "CanonicalsClearTask";
	}
}
