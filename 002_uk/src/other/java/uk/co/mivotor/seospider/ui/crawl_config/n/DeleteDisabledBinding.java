/*
 * Boolean binding that disables delete whenever the pane's path list is empty or a crawl is active
 * or paused; it has no dependencies, so it recomputes only when invalidated.
 */
package uk.co.mivotor.seospider.ui.crawl_config.n;

import javafx.beans.binding.BooleanBinding;

final class DeleteDisabledBinding extends BooleanBinding {

	private UrlPathLimitsPane owner;

	DeleteDisabledBinding(final UrlPathLimitsPane owner) {
		this.owner = owner;
	}

	@Override
	protected final boolean computeValue() {
		return owner.pathListView.getItems().isEmpty() || owner.isCrawlActive();
	}
}
