/*
 * Builds the indexability column set for the site structure table. A URL total serves as the sort
 * column, followed by the indexable and non-indexable counts read from each row's
 * SiteStructureStats. Every column is made by the inherited createColumn helper with the shared
 * count map and selection bridge. The columns are returned in display order in a mutable list.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableColumn.SortType;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.tree.TreeItemData;
import uk.co.mivotor.ui.crawloverview.IndexabilityStatus;
import uk.co.mivotor.utils.V.table.TreeTableSelectionBridge;

final class IndexabilityColumns extends BaseColumn {

    IndexabilityColumns() {
        super(Messages.get("overviewpanel.site_structure.indexability"), "IndexabilitySiteStructureColumns");

    }

    @Override
    public List<TreeTableColumn<TreeItemData, ?>> createColumns(Map<String, Integer> downloadedUrlCountMap,
                                                                TreeTableSelectionBridge<TreeItemData> selectTreeItems) {

        List<TreeTableColumn<TreeItemData, ?>> columns = new ArrayList<>();

        // The total comes straight from TreeItemData::getTotal, so the value function is identity.
        // Descending order puts rows with the most URLs first.
        this.sortColumn = createColumn(
                Messages.get("column.urls"),
                selectTreeItems,
                downloadedUrlCountMap,
                60,
                TreeItemData::getTotal,
                Function.identity()
        );
        this.sortColumn.setSortable(true);
        this.sortColumn.setSortType(SortType.DESCENDING);
        columns.add(this.sortColumn);

        // Both count columns fetch the same IndexabilityStatus and differ only in the getter and
        // the width, 90 versus 100. The unchecked SiteStructureStats type argument means a row
        // with another stats type throws ClassCastException.
        columns.add(createColumn(
                Messages.get("overviewpanel.site_structure.indexable"),
                selectTreeItems,
                downloadedUrlCountMap,
                90,
                item -> item.<SiteStructureStats>getTreeNodeStats().getIndexabilityStats(),
                IndexabilityStatus::getIndexable)
        );
        columns.add(createColumn(
                Messages.get("overviewpanel.site_structure.nonindexable"),
                selectTreeItems,
                downloadedUrlCountMap,
                100,
                item -> item.<SiteStructureStats>getTreeNodeStats().getIndexabilityStats(),
                IndexabilityStatus::getNonIndexable)
        );

        return columns;
    }
}
