/*
 * Supplies the tree-table columns for the crawl-depth view of the site structure. createColumns
 * returns a URL total column followed by eleven depth columns. Each depth column reads one entry
 * of the row's depth statistics for the ALL category. The total column is also stored in the
 * inherited column field and sorts descending.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javafx.scene.control.TreeTableColumn;

import seo.spider.results.DepthStats;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.treetable.TreeItemData;
import uk.co.mivotor.utils.bg.selection.TreeTableSelectionModel;

public final class CrawlDepthColumns extends SiteStructureColumn {

    CrawlDepthColumns() {
        super(Messages.translate("overviewpanel.site_structure.crawl_depth"), "CrawlDepthSiteStructureColumns");
    }


    @Override
    public List<TreeTableColumn<TreeItemData, ?>> createColumns(Map<String, Integer> columnsWidth, TreeTableSelectionModel<TreeItemData> selection) {
        // The total column shows TreeItemData.getTotal unchanged and is given width 60, while each
        // depth column gets 50. columnsWidth and the selection model are handed to every
        // createColumn call.
        column = createColumn(Messages.translate("column.urls"), selection, columnsWidth, 60,
                TreeItemData::getTotal, Function.identity());
        column.setSortable(true);
        column.setSortType(TreeTableColumn.SortType.DESCENDING);
        // Column n reads index n of getCounts(ALL), so the header "3" shows the fourth entry and
        // "10+" shows index 10. Each row's stats must be a SiteStructureStats or the cast throws
        // ClassCastException. The list must hold at least eleven entries or get throws
        // IndexOutOfBoundsException.
        return List.of(
                column,
                createColumn("0", selection, columnsWidth, 50, item -> ((SiteStructureStats) item.getStats()).getDepthStats(), x -> x.getCounts(DepthStats.Category.ALL).get(0)),
                createColumn("1", selection, columnsWidth, 50, item -> ((SiteStructureStats) item.getStats()).getDepthStats(), x -> x.getCounts(DepthStats.Category.ALL).get(1)),
                createColumn("2", selection, columnsWidth, 50, item -> ((SiteStructureStats) item.getStats()).getDepthStats(), x -> x.getCounts(DepthStats.Category.ALL).get(2)),
                createColumn("3", selection, columnsWidth, 50, item -> ((SiteStructureStats) item.getStats()).getDepthStats(), x -> x.getCounts(DepthStats.Category.ALL).get(3)),
                createColumn("4", selection, columnsWidth, 50, item -> ((SiteStructureStats) item.getStats()).getDepthStats(), x -> x.getCounts(DepthStats.Category.ALL).get(4)),
                createColumn("5", selection, columnsWidth, 50, item -> ((SiteStructureStats) item.getStats()).getDepthStats(), x -> x.getCounts(DepthStats.Category.ALL).get(5)),
                createColumn("6", selection, columnsWidth, 50, item -> ((SiteStructureStats) item.getStats()).getDepthStats(), x -> x.getCounts(DepthStats.Category.ALL).get(6)),
                createColumn("7", selection, columnsWidth, 50, item -> ((SiteStructureStats) item.getStats()).getDepthStats(), x -> x.getCounts(DepthStats.Category.ALL).get(7)),
                createColumn("8", selection, columnsWidth, 50, item -> ((SiteStructureStats) item.getStats()).getDepthStats(), x -> x.getCounts(DepthStats.Category.ALL).get(8)),
                createColumn("9", selection, columnsWidth, 50, item -> ((SiteStructureStats) item.getStats()).getDepthStats(), x -> x.getCounts(DepthStats.Category.ALL).get(9)),
                createColumn("10+", selection, columnsWidth, 50, item -> ((SiteStructureStats) item.getStats()).getDepthStats(), x -> x.getCounts(DepthStats.Category.ALL).get(10))
        );
    }
}
