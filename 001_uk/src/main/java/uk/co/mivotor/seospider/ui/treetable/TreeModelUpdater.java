/*
 * Passes URL list events to the tab. Additions and removals go to the tab's loader, and then an
 * update is scheduled. A reset goes to the tab itself, and a filter change asks the tab to update
 * rows later, passing on the changed field ids and the force flag.
 */
package uk.co.mivotor.seospider.ui.treetable;

import java.util.List;
import java.util.Objects;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.urllist.UrlListener;
import uk.co.mivotor.utils.fields.FieldId;

/**
 * Forwards URL list changes to the tree table tab.
 */
final class TreeModelUpdater implements UrlListener {

	private final TreeTableTab owner;

	TreeModelUpdater(final TreeTableTab owner) {
		this.owner = Objects.requireNonNull(owner);
	}

	@Override
	public void urlAdded(final AbstractLink url) {
		owner.loader.addItem(url);
		owner.scheduleUpdate();
	}

	@Override
	public void urlRemoved(final AbstractLink url) {
		owner.loader.removeItem(url);
		owner.scheduleUpdate();
	}

	@Override
	public void reset() {
		owner.reset();
	}

	@Override
	public void invalidate() {
		// Clears the loader's trees, then schedules an update.
		owner.loader.clear();
		owner.scheduleUpdate();
	}

	@Override
	public void filtersChanged(List<FieldId> changedFieldIds, boolean forceUpdate) {
		owner.updateRowsLater(forceUpdate, changedFieldIds);
	}
}
