/*
 * Static helpers build string ids for UI components from a fixed name plus a varying part. That
 * part is a prefix, element name, row index, API, column header type, prompt pane or view type.
 * Most string parts go through id.id1986286646. Whether that call runs before or after
 * concatenation differs between helpers, so the same prefix can yield differently shaped ids.
 * Integer rows are appended as decimal text.
 */
package uk.co.mivotor.ui;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ai.id1491090013;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeaderType;
import uk.co.mivotor.ui.crawloverview.d.id117210739;
import uk.co.mivotor.utils.V.id;

public final class ComponentIds {

    /**
     * The API's id1986286646() value is appended without further processing.
     */
    public static String apiTabProgressLabel(final API api) {
        return "api_tab_progress_label_" + api.id1986286646();
    }

    /**
     * No underscore is added before the suffix, unlike masterTab; if the processed prefix is "x",
     * the id is "xmaster_view_filter_total_label".
     */
    public static String masterViewFilterTotalLabel(final String prefix) {
        return id.id1986286646(prefix) + "master_view_filter_total_label";
    }

    public static String masterListTableView(final String prefix) {
        return id.id1986286646(prefix) + "master_list_table_view";
    }

    public static String masterTab(final String prefix) {
        return id.id1986286646(prefix) + "_master_tab";
    }

    public static String detailsTab(final String prefix) {
        return id.id1986286646(prefix) + "_details_tab";
    }

    public static String overviewTab(final String prefix) {
        return id.id1986286646(prefix) + "_overview_tab";
    }

    public static String detailTable(final String prefix) {
        return id.id1986286646(prefix) + "_detail_table";
    }

    /**
     * The prefix is used as given, without id.id1986286646, unlike the neighbouring prefix
     * helpers.
     */
    public static String exportButton(final String prefix) {
        return prefix + "_export_button";
    }

    /**
     * Built on detailTable, so the processed prefix gets "_detail_table_export_button" appended.
     */
    public static String detailTableExportButton(final String prefix) {
        return detailTable(prefix) + "_export_button";
    }

    public static String filterDropdown(final String prefix) {
        return id.id1986286646(prefix) + "_filter_dropdown";
    }

    public static String detailFilterDropdown(final String prefix) {
        return id.id1986286646(prefix) + "_detail_filter_dropdown";
    }

    public static String crawlDiffDropdown(final String prefix) {
        return id.id1986286646(prefix) + "_crawl_diff_dropdown";
    }

    public static String parityDropdown(final String prefix) {
        return id.id1986286646(prefix) + "_parity_dropdown";
    }

    public static String listView(final String prefix) {
        return id.id1986286646(prefix) + "_list_view";
    }

    public static String treeView(final String prefix) {
        return id.id1986286646(prefix) + "_tree_view";
    }

    /**
     * Row helpers append the index as decimal text, so index 3 gives "page_group_limits_dir_3"; a
     * negative index keeps its minus sign.
     */
    public static String pageGroupLimitsDir(int i) {
        return "page_group_limits_dir_" + i;
    }

    public static String pageGroupLimitsRemove(int i) {
        return "page_group_limits_remove_" + i;
    }

    public static String pageGroupLimitsValue(int i) {
        return "page_group_limits_value_" + i;
    }

    public static String pageGroupLimitsCount(int i) {
        return "page_group_limits_count_" + i;
    }

    public static String pageGroupLimitsStatus(int i) {
        return "page_group_limits_status_" + i;
    }

    /**
     * The localized label, a space and the prefix are joined first, and then the whole string goes
     * through id.id1986286646, so the result depends on the label lookup.
     */
    public static String crawlStore(final String prefix) {
        return id.id1986286646(
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.spider.crawl.store.label") + " " + prefix);
    }

    /**
     * Built the same way as crawlStore, using the crawl label key.
     */
    public static String crawlCrawl(final String prefix) {
        return id.id1986286646(
                uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.spider.crawl.crawl.label") + " " + prefix);
    }

    /**
     * The suffix is joined before processing, so it also goes through id.id1986286646, with no
     * separator after the prefix.
     */
    public static String clearButton(final String prefix) {
        return id.id1986286646(prefix + "clear_button");
    }

    public static String languageDropdown(final String prefix) {
        return id.id1986286646(prefix + "language_dropdown");
    }

    /**
     * Prefix and element are processed separately and joined with "_"; with processed parts "p"
     * and "e" the id is "overview_seoelement_filter_p_e".
     */
    public static String overviewSeoElementFilter(final String prefix, final String element) {
        return "overview_seoelement_filter_" +
                id.id1986286646(prefix) +
                "_" +
                id.id1986286646(element);
    }

    public static String overviewSeoElement(final String element) {
        return "overview_seoelement_" + id.id1986286646(element);
    }

    /**
     * Appends "-percent", with a hyphen, to the id from overviewSeoElementFilter.
     */
    public static String overviewSeoElementFilterPercent(final String prefix, final String element) {
        return overviewSeoElementFilter(prefix, element) + "-percent";
    }

    public static String overviewSummary(final String prefix) {
        return "overview_summary_" + id.id1986286646(prefix);
    }

    /**
     * Each advanced search id ends with the row number, so rows stay distinct only while their
     * indexes differ.
     */
    public static String advancedSearchColumn(final int row) {
        return "advanced_search_column_" + row;
    }

    public static String advancedSearchOperator(final int row) {
        return "advanced_search_operator_" + row;
    }

    public static String advancedSearchQuery(final int row) {
        return "advanced_search_query_" + row;
    }

    public static String advancedSearchQueryCaseSensitive(final int row) {
        return "advanced_search_query_case_sensitive_" + row;
    }

    public static String advancedSearchAddRule(final int row) {
        return "advanced_search_add_rule_" + row;
    }

    public static String advancedSearchValidationStatus(final int row) {
        return "advanced_search_validation_status_" + row;
    }

    public static String advancedSearchDeleteRule(final int row) {
        return "advanced_search_delete_rule_" + row;
    }

    public static String advancedSearchDuplicateRule(final int row) {
        return "advanced_search_duplicate_rule_" + row;
    }

    public static String advancedSearchDeleteClause(final int row) {
        return "advanced_search_delete_clause_" + row;
    }

    public static String advancedSearchDuplicateClause(final int row) {
        return "advanced_search_duplicate_clause_" + row;
    }

    /**
     * Starts with the capitalized "OverviewChart_" text, unlike the lower-case ids elsewhere.
     */
    public static String overviewChart(final String name) {
        return "OverviewChart_" + id.id1986286646(name);
    }

    /**
     * Uses the header type's id1986286646() value as the suffix, unprocessed.
     */
    public static String dimensionComboBox(GA4ColumnHeaderType type) {
        return "dimension_combo_box_" + type.id1986286646();
    }

    /**
     * The fields of one standards auth row share the same index suffix, e.g. row 0 gives
     * "standards_auth_url_field_0".
     */
    public static String standardsAuthUrlField(final int row) {
        return "standards_auth_url_field_" + row;
    }

    public static String standardsAuthUsernameField(final int row) {
        return "standards_auth_username_field_" + row;
    }

    public static String standardsAuthPasswordField(final int row) {
        return "standards_auth_password_field_" + row;
    }

    public static String standardsAuthRemoveButton(final int row) {
        return "standards_auth_remove_button_" + row;
    }

    public static String standardsAuthValidationStatus(final int row) {
        return "standards_auth_validation_status_" + row;
    }

    /**
     * The fixed text and the API value are processed together as one string.
     */
    public static String schedulerApiNodeCheckbox(final API api) {
        return id.id1986286646("scheduler_apinode_checkbox_" + api.id1986286646());
    }

    public static String schedulerApiNodeConfigureButton(final API api) {
        return id.id1986286646("scheduler_apinode_configure_button_" + api.id1986286646());
    }

    /**
     * The prefix follows "ngrams_lh_table" with no separator, and the joined string is processed.
     */
    public static String ngramsLhTable(final String prefix) {
        return id.id1986286646("ngrams_lh_table" + prefix);
    }

    public static String ngramsRhTable(final String prefix) {
        return id.id1986286646("ngrams_rh_table" + prefix);
    }

    /**
     * The pane's id142006137() value starts the id and is not passed through id.id1986286646.
     */
    public static String promptPaneListView(final id1491090013<?> promptPane) {
        return promptPane.id142006137() + "_prompt_pane_list_view";
    }

    public static String promptPaneAddButton(final id1491090013<?> promptPane) {
        return promptPane.id142006137() + "_prompt_pane_add_button";
    }

    public static String promptPaneDeleteAllButton(final id1491090013<?> promptPane) {
        return promptPane.id142006137() + "_prompt_pane_delete_all_button";
    }

    public static String htmlViewerSearchField(final String prefix) {
        return id.id1986286646(prefix + "_html_viewer_search_field");
    }

    /**
     * The view type's id142006137() value is joined to the fixed text before the whole string is
     * processed.
     */
    public static String segmentsViewType(final id117210739 viewType) {
        return id.id1986286646("segments_view_type_" + viewType.id142006137());
    }
}
