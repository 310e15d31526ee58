/*
 * Supplies the tree-table columns for the indexability view of the site structure. It returns a
 * URL total column, kept in the inherited column field and sorted descending, followed by one
 * count column for each listed non-indexable reason.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javafx.scene.control.TreeTableColumn;
import javafx.util.Pair;

import uk.co.mivotor.seospider.data.NonIndexableReason;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.treetable.TreeItemData;
import uk.co.mivotor.utils.bg.selection.TreeTableSelectionModel;

public final class IndexabilityStatusColumns extends SiteStructureColumn {

    IndexabilityStatusColumns() {
        super(Messages.translate("overviewpanel.site_structure.indexability_status"), "IndexabilityStatusSiteStructureColumns");
    }

    @Override
    public List<TreeTableColumn<TreeItemData, ?>> createColumns(Map<String, Integer> columnsWidth, TreeTableSelectionModel<TreeItemData> selection) {
        // Each pair gives a reason and the width passed to createColumn for it. The list order is
        // the column order after the total column.
        List<Pair<NonIndexableReason, Integer>> columns = List.of(
                new Pair<>(NonIndexableReason.CANONICALISED, 110),
                new Pair<>(NonIndexableReason.NO_INDEX, 70),
                new Pair<>(NonIndexableReason.BLOCKED_BY_ROBOTS, 150),
                new Pair<>(NonIndexableReason.NO_RESPONSE, 100),
                new Pair<>(NonIndexableReason.REDIRECTED, 80),
                new Pair<>(NonIndexableReason.CLIENT_ERROR, 80),
                new Pair<>(NonIndexableReason.SERVER_ERROR, 90)
                );

        List<TreeTableColumn<TreeItemData, ?>> result = new ArrayList<>();
        // The URL total column is kept in column and sorted descending; the reason columns
        // added below take the sort setting createColumn gives them.
        column = createColumn(Messages.translate("column.urls"), selection, columnsWidth, 60,
                TreeItemData::getTotal, Function.identity());
        column.setSortable(true);
        column.setSortType(TreeTableColumn.SortType.DESCENDING);
        result.add(column);
        columns.forEach(col -> {
            // This local column shadows the inherited field, so only the total column is stored
            // there. Its header is the reason's localized name.
            TreeTableColumn<TreeItemData, Integer> column = createColumn(col.getKey().getLocalizedName(), selection, columnsWidth, col.getValue(),
                    item -> ((SiteStructureStats) item.getStats()).getIndexabilityStats(), seoElementsMap -> seoElementsMap.getCount(col.getKey()));
            result.add(column);
        });
        return result;
    }
}
