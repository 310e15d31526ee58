/*
 * Builds the response code column set for the site structure table: a URL total, sorted descending
 * and kept as the sort column, then one count column per ResponseCodeGroup. makeColumn turns a
 * group into a column whose header is the group's label and whose value is that group's count in
 * the row's response code stats. The groups are listed explicitly, so a new group constant gets no
 * column until it is added to the List.of call.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableColumn.SortType;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.tree.TreeItemData;
import uk.co.mivotor.ui.crawloverview.ResponseCodeGroup;
import uk.co.mivotor.utils.V.table.TreeTableSelectionBridge;

final class ResponseCodeColumns extends BaseColumn {

    ResponseCodeColumns() {
        super(Messages.get("overviewpanel.site_structure.response_codes"), "ResponseCodeSiteStructureColumns");
    }

    @Override
    public List<TreeTableColumn<TreeItemData, ?>> createColumns(Map<String, Integer> downloadedUrlCountMap,
                                                                TreeTableSelectionBridge<TreeItemData> selectTreeItems) {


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

        // Widths are 50 for the first four groups, 90 for NO_RESPONSE and 130 for
        // BLOCKED_BY_ROBOTS.
        return List.of(
                this.sortColumn,
                makeColumn(ResponseCodeGroup.SUCCESS, 50, downloadedUrlCountMap, selectTreeItems),
                makeColumn(ResponseCodeGroup.REDIRECT, 50, downloadedUrlCountMap, selectTreeItems),
                makeColumn(ResponseCodeGroup.CLIENT_ERROR, 50, downloadedUrlCountMap, selectTreeItems),
                makeColumn(ResponseCodeGroup.SERVER_ERROR, 50, downloadedUrlCountMap, selectTreeItems),
                makeColumn(ResponseCodeGroup.NO_RESPONSE, 90, downloadedUrlCountMap, selectTreeItems),
                makeColumn(ResponseCodeGroup.BLOCKED_BY_ROBOTS, 130, downloadedUrlCountMap, selectTreeItems)
        );
    }

    /**
     * The lambda captures group, so each column counts only its own group. For example, the
     * REDIRECT column maps a row to getResponseCodeStats() and then calls getCount(REDIRECT).
     * preferredWidth is passed to createColumn as its width argument.
     */
    private TreeTableColumn<TreeItemData, ?> makeColumn(ResponseCodeGroup group,
                                                        int preferredWidth,
                                                        Map<String, Integer> downloadedUrlCountMap,
                                                        TreeTableSelectionBridge<TreeItemData> selectTreeItems) {

        return createColumn(
                group.getLabel(),
                selectTreeItems,
                downloadedUrlCountMap,
                preferredWidth,
                item -> item.<SiteStructureStats>getTreeNodeStats().getResponseCodeStats(),
                responseStats -> responseStats.getCount(group)
        );

    }

}
