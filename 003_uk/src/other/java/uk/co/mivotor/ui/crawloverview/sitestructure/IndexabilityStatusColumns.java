/*
 * Builds the column set for the indexability status view: a URL total column that also serves as
 * the sort column, followed by one count column per non-indexable reason. Every column comes from
 * BaseColumn.createColumn, which reads its starting width from the shared width map and writes
 * resized widths back to it. applySortOrder uses the sortColumn field, so it needs createColumns
 * to have run first.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javafx.scene.control.TreeTableColumn;
import javafx.util.Pair;

import uk.co.mivotor.seospider.data.NonIndexableReason;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.tree.TreeItemData;
import uk.co.mivotor.utils.V.table.TreeTableSelectionBridge;

/**
 * Defines the columns related to the indexability status site structure.
 */
public final class IndexabilityStatusColumns extends BaseColumn {

    /**
     * Creates the column for the indexability status columns.
     */
    IndexabilityStatusColumns() {
        super(Messages.get("overviewpanel.site_structure.indexability_status"), "IndexabilityStatusSiteStructureColumns");
    }

    @Override
    public final List<TreeTableColumn<TreeItemData, ?>> createColumns(final Map<String, Integer> columnWidths,
                                                                      final TreeTableSelectionBridge<TreeItemData> selectionBridge) {
        // The non-indexable reasons in the order they are shown, with their default column widths.
        final List<Pair<NonIndexableReason, Integer>> reasons = List.of(
                new Pair<>(NonIndexableReason.CANONICALISED, 110),
                new Pair<>(NonIndexableReason.NO_INDEX, 70),
                new Pair<>(NonIndexableReason.BLOCKED_BY_ROBOTS, 150),
                new Pair<>(NonIndexableReason.NO_RESPONSE, 100),
                new Pair<>(NonIndexableReason.REDIRECTED, 80),
                new Pair<>(NonIndexableReason.CLIENT_ERROR, 80),
                new Pair<>(NonIndexableReason.SERVER_ERROR, 90)
        );

        final List<TreeTableColumn<TreeItemData, ?>> columns = new ArrayList<>();

        // The total is shown as is through the identity transform; the default width of 60 applies
        // only when the map has no entry under this column's name.
        sortColumn = createColumn(Messages.get("column.urls"), selectionBridge, columnWidths, 60,
                TreeItemData::getTotal, Function.identity());
        // createColumn turns sorting off, so only this column is made sortable again; descending
        // puts the largest totals first.
        sortColumn.setSortable(true);
        sortColumn.setSortType(TreeTableColumn.SortType.DESCENDING);
        columns.add(sortColumn);

        for (final Pair<NonIndexableReason, Integer> reason : reasons) {
            // The cast needs each node's stats to be a SiteStructureStats, and each column shows
            // that node's count for its own reason, with the reason's paired default width.
            final TreeTableColumn<TreeItemData, ?> column =
                    createColumn(reason.getKey().getUserFacingName(), selectionBridge, columnWidths, reason.getValue(),
                            item -> ((SiteStructureStats) item.getTreeNodeStats()).getIndexabilityStats(),
                            data -> data.getCountFor(reason.getKey()));

            columns.add(column);
        }

        // The URL column comes first, then the reason columns in the listed order.
        return columns;
    }
}
