/*
 * Writes user reorders of a table's columns back into the owning ColumnManager's prefColumns and
 * saves them. On a replace change it compares the column ids before and after, asks
 * ListMoves.findMove for the moved id and its neighbour, and moves that prefs entry to match.
 */
package uk.co.mivotor.ui.javafx.d;

import java.util.List;
import java.util.Objects;

import javafx.collections.ListChangeListener;
import javafx.scene.control.TableColumnBase;

import uk.co.mivotor.utils.K.ColumnData;
import uk.co.mivotor.utils.utils.Move;
import uk.co.mivotor.utils.utils.ListMoves;

final class ColumnOrderListener implements ListChangeListener<TableColumnBase<?, ?>> {
    private ColumnManager<?> manager;

    ColumnOrderListener(ColumnManager<?> manager) {
        this.manager = Objects.requireNonNull(manager);
    }

    @Override
    public final void onChanged(Change<? extends TableColumnBase<?, ?>> c) {
        ColumnManager.logger.info("Columns about to be re-ordered for {}", this.manager.name);
        // Only the first sub-change is examined.
        c.next();
        if (c.wasReplaced()) {
            ListMoves.findMove(columnNames(c.getRemoved()), columnNames(c.getList())).ifPresent(pair -> {
                this.moveColumn(pair);
                this.manager.savePrefs();
            });
        }
    }

    private void moveColumn(Move<String> indexes) {
        final int old = this.manager.prefIndexOf(indexes.item());
        final int moveTo = this.manager.prefIndexOf(indexes.neighbour());
        ColumnManager.logger.info(() -> "Column " + indexes.toString());
        // moveTo is taken before the removal. Example: prefs [a, b, c] with item c and neighbour a
        // give old 2 and moveTo 0, so the list becomes [c, a, b].
        final ColumnData column = this.manager.prefColumns.remove(old);
        this.manager.prefColumns.add(moveTo, column);
        this.manager.reindexColumns();
    }

    private List<String> columnNames(List<? extends TableColumnBase<?, ?>> changed) {
        return changed.stream().map(c -> ColumnManager.columnDefinition(c).getId()).toList();
    }

}
