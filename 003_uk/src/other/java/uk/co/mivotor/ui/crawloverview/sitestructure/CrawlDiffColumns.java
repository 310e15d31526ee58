/*
 * Builds the comparison column set, showing each tree row's URL count in the current crawl, its
 * count in the previous crawl, and the change between them. Every column maps the row to its
 * DiffCounter through toDiffStats, then reads one figure: count, baseline, delta or percent
 * change. The two change columns are built with createColumnWithFilters, which also takes a cell
 * styler: a StatHandler for the delta and a StatVisitor for the percentage.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javafx.scene.control.TreeTableColumn;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.tree.TreeItemData;
import uk.co.mivotor.utils.V.table.TreeTableSelectionBridge;

final class CrawlDiffColumns extends BaseColumn {

    CrawlDiffColumns() {
        super(Messages.get("overviewpanel.site_structure.previous_urls"), "CrawlDiffSiteStructureColumns");

    }

    @Override
    public List<TreeTableColumn<TreeItemData, ?>> createColumns(Map<String, Integer> downloadedUrlCountMap,
                                                                TreeTableSelectionBridge<TreeItemData> selectTreeItems) {

        // Columns are appended in display order: current, previous, change, change percent. The
        // list is a mutable ArrayList rather than a List.of result.
        List<TreeTableColumn<TreeItemData, ?>> columns = new ArrayList<>();

        // The current-count column is stored in sortColumn for the base class.
        this.sortColumn = createColumn(
                Messages.get("crawldiff.tablecolumn.current_urls"),
                selectTreeItems,
                downloadedUrlCountMap,
                100,
                this::toDiffStats,
                DiffCounter::getCount
        );
        columns.add(this.sortColumn);
        columns.add(createColumn(
                Messages.get("crawldiff.tablecolumn.previous_urls"),
                selectTreeItems,
                downloadedUrlCountMap,
                100,
                this::toDiffStats,
                DiffCounter::getBaseline
        ));

        columns.add(createColumnWithFilters(
                Messages.get("crawldiff.tablecolumn.change"),
                selectTreeItems,
                downloadedUrlCountMap,
                100,
                this::toDiffStats,
                DiffCounter::getDelta,
                List.of(new StatHandler())
        ));
        columns.add(createColumnWithFilters(
                Messages.get("crawldiff.tablecolumn.change_percent"),
                selectTreeItems,
                downloadedUrlCountMap,
                100,
                this::toDiffStats,
                DiffCounter::getPercentChange,
                List.of(new StatVisitor())
        ));

        return columns;
    }

    /**
     * The type argument is unchecked, so a row whose stats are not a DiffCounter throws
     * ClassCastException as soon as a DiffCounter method is called on the result.
     */
    private DiffCounter toDiffStats(TreeItemData item) {
        return item.<DiffCounter>getTreeNodeStats();
    }
}
