package uk.co.mivotor.utils.bg.m.columns;

import java.util.List;
import java.util.Objects;

import javafx.collections.ListChangeListener;
import javafx.scene.control.TableColumnBase;

import uk.co.mivotor.utils.fields.FieldId;
import uk.co.mivotor.utils.utils.ItemPositionChange;
import uk.co.mivotor.utils.utils.ListUtils;

/**
 * Follows the table's own column list: when a column header is dragged to a new place, the
 * column's pref is moved to the same place and the prefs are saved, so the order survives a
 * restart.
 */
final class ColumnItemListener implements ListChangeListener<TableColumnBase<?, ?>> {

	private final AbstractColumnManager<?, ?, ?, ?> manager;

	ColumnItemListener(final AbstractColumnManager<?, ?, ?, ?> manager) {
		this.manager = Objects.requireNonNull(manager);
	}

	@Override
	public void onChanged(final Change<? extends TableColumnBase<?, ?>> c) {
		while (c.next()) {
			// A header drag arrives as one replace of the whole column list; shows and hides made
			// by the manager itself run with this listener detached.
			if (c.wasReplaced() && c.getRemovedSize() == c.getList().size()) {
				// Compares the field ids before and after the drag to find the moved column and
				// its destination; a null result or no destination means nothing is moved.
				final ItemPositionChange<FieldId> move = ListUtils.getItemPositionChangeInList(fieldIds(c.getRemoved()), fieldIds(c.getList()));
				if (move != null && move.getDestination() != null) {
					final int from = manager.prefs.indexOfColumn(move.getMovedItem());
					final int to = manager.prefs.indexOfColumn(move.getDestination());
					// A column that is not in the prefs gives -1, and then the move is neither
					// made nor saved.
					if (from >= 0 && to >= 0) {
						AbstractColumnManager.LOG.info("Moving {} from index {} to index {}", move.getMovedItem(), from, to);
						ListUtils.moveItem(manager.prefs.getColumns(), from, to);
						manager.savePrefs();
					}
				}
			}
		}
	}

	private static List<FieldId> fieldIds(final List<? extends TableColumnBase<?, ?>> columns) {
		return columns.stream().map(AbstractColumnManager::getFieldIdOf).toList();
	}
}
