/*
 * Builds the crawl-depth column set for the site structure tree table: a sortable URL total, then
 * eleven columns, each showing how many of a row's URLs sit at one crawl depth. Every depth column
 * reads the row's SiteStructureStats, takes its DepthStats counts for the ALL category and picks
 * one index: 0 to 9, then 10 under the "10+" header. The inherited createColumn helper builds
 * every column from a header, the shared count map and selection bridge, a width, a row extractor
 * and a value function. The URL column is also kept in the inherited sortColumn field.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableColumn.SortType;

import seo.spider.results.DepthStats;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.tree.TreeItemData;
import uk.co.mivotor.utils.V.table.TreeTableSelectionBridge;

public final class CrawlDepthColumns extends BaseColumn {

    /**
     * The constructor hands the base class a localized panel title and a fixed identifier string.
     */
    CrawlDepthColumns() {
        super(Messages.get("overviewpanel.site_structure.crawl_depth"), "CrawlDepthSiteStructureColumns");
    }


    /**
     * The downloaded URL count map and the selection bridge are passed unchanged to every column.
     * The result comes from List.of, so it is immutable and the caller cannot add, remove or
     * reorder columns in it.
     */
    @Override
    public List<TreeTableColumn<TreeItemData, ?>> createColumns(Map<String, Integer> downloadedUrlCountMap,
                                                                TreeTableSelectionBridge<TreeItemData> selectTreeItems) {
        // TreeItemData::getTotal already yields the displayed number, so Function.identity()
        // passes it through unchanged. This column is kept in sortColumn so the base class can
        // sort on it.
        this.sortColumn = createColumn(
                Messages.get("column.urls"),
                selectTreeItems,
                downloadedUrlCountMap,
                60,
                TreeItemData::getTotal,
                Function.identity()
        );
        this.sortColumn.setSortable(true);
        // Descending order puts rows with the most URLs first whenever this column drives the
        // sort.
        this.sortColumn.setSortType(SortType.DESCENDING);

        // The sort column comes first and is followed by the depth columns, which differ only in
        // header and index. For example, column "3" maps a row to its SiteStructureStats, then
        // getDepthStats(), then getCounts(ALL).get(3). The "10+" column reads index 10. The type
        // argument on getTreeNodeStats is unchecked, so a row whose stats are not a
        // SiteStructureStats throws ClassCastException when getDepthStats is called.
        return List.of(
                this.sortColumn,
                createColumn(
                        "0",
                        selectTreeItems,
                        downloadedUrlCountMap,
                        50,
                        item -> item.<SiteStructureStats>getTreeNodeStats().getDepthStats(),
                        stats -> stats.getCounts(DepthStats.Category.ALL).get(0)
                ),
                createColumn(
                        "1",
                        selectTreeItems,
                        downloadedUrlCountMap,
                        50,
                        item -> item.<SiteStructureStats>getTreeNodeStats().getDepthStats(),
                        stats -> stats.getCounts(DepthStats.Category.ALL).get(1)
                ),
                createColumn(
                        "2",
                        selectTreeItems,
                        downloadedUrlCountMap,
                        50,
                        item -> item.<SiteStructureStats>getTreeNodeStats().getDepthStats(),
                        stats -> stats.getCounts(DepthStats.Category.ALL).get(2)
                ),
                createColumn(
                        "3",
                        selectTreeItems,
                        downloadedUrlCountMap,
                        50,
                        item -> item.<SiteStructureStats>getTreeNodeStats().getDepthStats(),
                        stats -> stats.getCounts(DepthStats.Category.ALL).get(3)
                ),
                createColumn(
                        "4",
                        selectTreeItems,
                        downloadedUrlCountMap,
                        50,
                        item -> item.<SiteStructureStats>getTreeNodeStats().getDepthStats(),
                        stats -> stats.getCounts(DepthStats.Category.ALL).get(4)
                ),
                createColumn(
                        "5",
                        selectTreeItems,
                        downloadedUrlCountMap,
                        50,
                        item -> item.<SiteStructureStats>getTreeNodeStats().getDepthStats(),
                        stats -> stats.getCounts(DepthStats.Category.ALL).get(5)
                ),
                createColumn(
                        "6",
                        selectTreeItems,
                        downloadedUrlCountMap,
                        50,
                        item -> item.<SiteStructureStats>getTreeNodeStats().getDepthStats(),
                        stats -> stats.getCounts(DepthStats.Category.ALL).get(6)
                ),
                createColumn(
                        "7",
                        selectTreeItems,
                        downloadedUrlCountMap,
                        50,
                        item -> item.<SiteStructureStats>getTreeNodeStats().getDepthStats(),
                        stats -> stats.getCounts(DepthStats.Category.ALL).get(7)
                ),
                createColumn(
                        "8",
                        selectTreeItems,
                        downloadedUrlCountMap,
                        50,
                        item -> item.<SiteStructureStats>getTreeNodeStats().getDepthStats(),
                        stats -> stats.getCounts(DepthStats.Category.ALL).get(8)
                ),
                createColumn(
                        "9",
                        selectTreeItems,
                        downloadedUrlCountMap,
                        50,
                        item -> item.<SiteStructureStats>getTreeNodeStats().getDepthStats(),
                        stats -> stats.getCounts(DepthStats.Category.ALL).get(9)
                ),
                createColumn(
                        "10+",
                        selectTreeItems,
                        downloadedUrlCountMap,
                        50,
                        item -> item.<SiteStructureStats>getTreeNodeStats().getDepthStats(),
                        stats -> stats.getCounts(DepthStats.Category.ALL).get(10)
                )
        );

    }
}
