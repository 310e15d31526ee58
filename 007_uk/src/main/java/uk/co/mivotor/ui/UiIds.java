/*
 * Builds the string ids given to UI components by joining fixed fragments with tab names, table
 * view types, field names, menu ids or indices. Most methods pass the joined text through
 * ComponentIds.toIdentifier, while a few return the plain concatenation. The class holds no state,
 * so each id depends only on its arguments.
 */
package uk.co.mivotor.ui;

import uk.co.mivotor.ui.javafx.directories.TableViewType;
import uk.co.mivotor.utils.W.ComponentIds;

/**
 * Defines the ids for UI elements
 */
@SuppressWarnings({"SameParameterValue", "unused"})
public final class UiIds {

    // Unlike most ids here, this one is built from the raw number without passing through
    // ComponentIds.
    public static String botVerificationDisplayTypeId(final int botType) {
        return "bot_verification_Display_type_" + botType;
    }

    public static String tabId(final String tabName) {
        return ComponentIds.toIdentifier("tab_" + tabName);
    }

    // The table view id comes first, so details tabs with the same tab name under different tables
    // get distinct ids.
    public static String detailsTabId(final String tableViewId, final String tabName) {
        return ComponentIds.toIdentifier(tableViewId + "_details_tab_" + tabName);
    }

    public static String tabExportButtonId(final String tabName) {
        return ComponentIds.toIdentifier("tab_" + tabName + "_export_button");
    }

    // Returned as-is without passing through ComponentIds, unlike tab and table ids.
    public static String searchBoxId(final String tab) {
        return tab + "_search_box";
    }

    // The table view type is joined through its string conversion, so a type printing as T with
    // tab "urls" gives "T_table_view_urls" before toIdentifier runs.
    public static String tableViewId(final TableViewType tableViewType, final String tab) {
        return ComponentIds.toIdentifier(tableViewType + "_table_view_" + tab);
    }

    public static String treeListButtonId(final TableViewType tableViewType,
                                          final String tab) {
        return ComponentIds.toIdentifier(tableViewType + "_tree_list_button_" + tab);
    }

    public static String tableColumnId(final String id) {
        return ComponentIds.toIdentifier("table_column_" + id);
    }

    public static String demoLogImportId(final String focusRequestId) {
        return ComponentIds.toIdentifier("demo_log_import_" + focusRequestId);
    }

    // The menu id and menu item id are joined with no separator, so menu "a" with item "bc" and
    // menu "ab" with item "c" both yield "abc_chart_filter_menu_button".
    public static String chartFilterMenuButtonId(final String menuId, final String menuItemId) {
        return ComponentIds.toIdentifier(menuId + menuItemId + "_chart_filter_menu_button");
    }

    public static String overviewChartId(final String field) {
        return ComponentIds.toIdentifier(field + "_overview_chart");
    }

    public static String overviewChartExportButtonId(final String field) {
        return ComponentIds.toIdentifier(field + "_overview_chart_export_button");
    }

    // Built from the raw index without ComponentIds, so index 0 gives
    // "overview_chart_title_label_0".
    public static String overviewChartTitleLabelId(final int chartIndex) {
        return "overview_chart_title_label_" + chartIndex;
    }

    // Plain concatenation, not passed through ComponentIds, unlike the chart ids above.
    public static String timeSeriesDropdownId(final String field) {
        return field + "_time_series_dropdown";
    }

    // The title is used as given, so any spaces or punctuation in it stay in the id.
    public static String chartChooserAddButtonOptionId(final String title) {
        return "chart_chooser_add_button_option_" + title;
    }
}
