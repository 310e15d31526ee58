/*
 * Supplies a menu with just one Copy entry whatever rows are selected; the data, selection and
 * background action are not used.
 */
package uk.co.mivotor.utils.bg.contextmenu;

import java.util.List;
import java.util.function.Supplier;

import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.bg.selection.TableSelection;

public final class CopyContextMenuProvider<T> implements ContextMenuItemsFactory<T> {

	@Override
	public final List<ContextMenuItem> createItems(final T data, final CopyAction copyAction,
			final TableSelection<T> tableSelection, final Supplier<String> title, final Action backgroundAction) {
		// The tracker name embeds the current title, so "Links" gives "Links Copy Context Menu";
		// the supplier is read on every call.
		final AnalyticsTracker log = new AnalyticsTracker("%s Copy Context Menu".formatted(title.get()));
		return List.of(new CopyMenuItem(log, copyAction));
	}

	@Override
	public final List<ContextMenuItem> createItems(final List<T> data, final CopyAction copyAction,
			final TableSelection<T> tableSelection, final Supplier<String> title, final Action backgroundAction) {
		// No row data is needed, so the list form delegates with null data.
		return this.createItems((T) null, copyAction, tableSelection, title, backgroundAction);
	}

}
