/*
 * Builds the response-code column set: a total URL column sorted descending, then one count column
 * per response-code category, each reading the row's response-code stats.
 */
package uk.co.mivotor.ui.crawloverview.sitestructure;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javafx.scene.control.TreeTableColumn;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.treetable.TreeItemData;
import uk.co.mivotor.ui.crawloverview.ResponseCodeCategory;
import uk.co.mivotor.utils.bg.selection.TreeTableSelectionModel;

final class ResponseCodeColumns extends SiteStructureColumn {

    ResponseCodeColumns() {
        super(Messages.translate("overviewpanel.site_structure.response_codes"), "ResponseCodeSiteStructureColumns");
    }

    @Override
    public List<TreeTableColumn<TreeItemData, ?>> createColumns(
            final Map<String, Integer> windowWidthByTag,
            final TreeTableSelectionModel<TreeItemData> selectionModel
    ) {
        // Stored in the inherited column field as well as returned. The 60 is the width passed
        // along with the tag-keyed width map, in the same way as the per-category widths below.
        column = createColumn(Messages.translate("column.urls"), selectionModel, windowWidthByTag, 60, TreeItemData::getTotal, Function.identity());
        column.setSortable(true);
        column.setSortType(TreeTableColumn.SortType.DESCENDING);
        // List.of gives an unmodifiable list with a fixed order: URLs, success, redirect, client
        // error, server error, no response, then blocked by robots.
        return List.of(
                column,
                createCategoryColumn(ResponseCodeCategory.SUCCESS, 50, windowWidthByTag, selectionModel),
                createCategoryColumn(ResponseCodeCategory.REDIRECT, 50, windowWidthByTag, selectionModel),
                createCategoryColumn(ResponseCodeCategory.CLIENT_ERROR, 50, windowWidthByTag, selectionModel),
                createCategoryColumn(ResponseCodeCategory.SERVER_ERROR, 50, windowWidthByTag, selectionModel),
                createCategoryColumn(ResponseCodeCategory.NO_RESPONSE, 90, windowWidthByTag, selectionModel),
                createCategoryColumn(ResponseCodeCategory.BLOCKED_BY_ROBOTS, 130, windowWidthByTag, selectionModel)
        );
    }

    /**
     * Titles the column with the category's localized name. The first mapper casts the row stats
     * to SiteStructureStats to get the response-code stats, and the second takes this category's
     * count from them. For BLOCKED_BY_ROBOTS, for example, the cell shows
     * getCount(BLOCKED_BY_ROBOTS).
     */
    private static TreeTableColumn<TreeItemData, ?> createCategoryColumn(
            final ResponseCodeCategory category,
            final int windowWidth,
            final Map<String, Integer> windowWidthByTag,
            final TreeTableSelectionModel<TreeItemData> selectionModel
    ) {
        return createColumn(
                category.getLocalizedName(),
                selectionModel,
                windowWidthByTag,
                windowWidth,
                i -> ((SiteStructureStats) i.getStats()).getResponseCodesStats(),
                i -> i.getCount(category)
        );
    }
}
