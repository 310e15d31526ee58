/*
 * Builds the indexability column set for the site-structure tree: a total URL column, sortable and
 * sorted descending, followed by indexable and non-indexable counts.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javafx.scene.control.TreeTableColumn;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.treetable.TreeItemData;
import uk.co.mivotor.ui.crawloverview.IndexabilityStats;
import uk.co.mivotor.utils.bg.selection.TreeTableSelectionModel;

final class IndexabilityColumns extends SiteStructureColumn {

    IndexabilityColumns() {
        super(Messages.translate("overviewpanel.site_structure.indexability"), "IndexabilitySiteStructureColumns");
    }

    @Override
    public List<TreeTableColumn<TreeItemData, ?>> createColumns(
            final Map<String, Integer> windowWidthByTag,
            final TreeTableSelectionModel<TreeItemData> selectionModel
    ) {
        var columns = new ArrayList<TreeTableColumn<TreeItemData, ?>>();
        // Kept in the inherited column field as well as in the list. The last two arguments pick a
        // value out of each row and then map it; the mapping is identity here because the total is
        // shown as is.
        column = createColumn(Messages.translate("column.urls"), selectionModel, windowWidthByTag, 60, TreeItemData::getTotal, Function.identity());
        column.setSortable(true);
        column.setSortType(TreeTableColumn.SortType.DESCENDING);
        columns.add(column);
        // The cast assumes every row's stats are SiteStructureStats, so a row carrying other stats
        // throws ClassCastException when the cell reads its value.
        columns.add(createColumn(Messages.translate("overviewpanel.site_structure.indexable"), selectionModel, windowWidthByTag, 90, i -> ((SiteStructureStats) i.getStats()).getIndexabilityStats(), IndexabilityStats::getIndexable));
        columns.add(createColumn(Messages.translate("overviewpanel.site_structure.nonindexable"), selectionModel, windowWidthByTag, 100, i -> ((SiteStructureStats) i.getStats()).getIndexabilityStats(), IndexabilityStats::getNonIndexable));
        return columns;
    }
}
