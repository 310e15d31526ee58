/*
 * Builds the string identifiers for user interface controls from a tab name, key, number or
 * object. Most methods pass a tab or key through CssIds.sanitize and add a fixed prefix or suffix.
 * Methods taking an int append the number unchanged. Some methods, such as detailTableExportButton
 * and seoElementFilterPercent, extend another method's result, so their identifiers stay tied to
 * it.
 */
package uk.co.mivotor.ui;

import uk.co.mivotor.seospider.api.ApiRequest;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeaderType;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.ui.crawloverview.segments.OverviewSegment;
import uk.co.mivotor.utils.css.CssIds;

/**
 * Every method is static and depends only on its arguments, plus the Messages lookup in storeLabel
 * and crawlLabel.
 */
public final class ComponentIds {
  
  public static String apiTabProgressLabel(ApiRequest api) {
    // The API name is appended unsanitized, so a name "X" gives "api_tab_progress_label_X".
    return "api_tab_progress_label_" + api.getName();
  }

  public static String masterViewFilterTotalLabel(String tab) {
    // No underscore separates the sanitized tab from this suffix, unlike masterTab below.
    return CssIds.sanitize(tab) + "master_view_filter_total_label";
  }

  public static String masterListTableView(String tab) {
    return CssIds.sanitize(tab) + "master_list_table_view";
  }
  
  public static String masterTab(String tab) {
    return CssIds.sanitize(tab) + "_master_tab";
  }
  
  public static String detailsTab(String tab) {
    return CssIds.sanitize(tab) + "_details_tab";
  }
  
  public static String overviewTab(String tab) {
    return CssIds.sanitize(tab) + "_overview_tab";
  }
  
  public static String aggregateTable(String tab) {
    return CssIds.sanitize(tab) + "_aggregate_table";
  }
  
  public static String anchorsTable(String tab) {
    return CssIds.sanitize(tab) + "_anchors_table";
  }
  
  public static String detailTable(String tab) {
    return CssIds.sanitize(tab) + "_detail_table";
  }
  
  public static String exportButton(String tabId) {
    // The id is used unchanged, with no sanitize call.
    return tabId + "_export_button";
  }
  
  public static String detailTableExportButton(String tab) {
    // Built on detailTable, so the result is the detail table id followed by "_export_button" and
    // follows any change to detailTable.
    return detailTable(tab) + "_export_button";
  }

  public static String filterDropdown(String tab) {
    return CssIds.sanitize(tab) + "_filter_dropdown";
  }
  
  public static String detailFilterDropdown(String tab) {
    return CssIds.sanitize(tab) + "_detail_filter_dropdown";
  }
  
  public static String crawlDiffDropdown(String tab) {
    return CssIds.sanitize(tab) + "_crawl_diff_dropdown";
  }
  
  public static String parityDropdown(String tab) {
    return CssIds.sanitize(tab) + "_parity_dropdown";
  }

  public static String toolbar(String tab) {
    return CssIds.sanitize(tab) + "_toolbar";
  }

  public static String searchField(String tab) {
    return CssIds.sanitize(tab) + "_search_field";
  }

  public static String listView(String tab) {
    return CssIds.sanitize(tab) + "_list_view";
  }

  public static String treeView(String tab) {
    return CssIds.sanitize(tab) + "_tree_view";
  }

  public static String pageGroupLimitsDir(int id) {
    // The number is appended unchanged, so id 3 gives "page_group_limits_dir_3". The other page
    // group limit methods follow the same pattern, so controls built from one id share that
    // suffix.
    return "page_group_limits_dir_" + id;
  }
  
  public static String pageGroupLimitsRemove(int id) {
    return "page_group_limits_remove_" + id;
  }

  public static String pageGroupLimitsValue(int id) {
    return "page_group_limits_value_" + id;
  }
  
  public static String pageGroupLimitsCount(int id) {
    return "page_group_limits_count_" + id;
  }

  public static String pageGroupLimitsStatus(int id) {
    return "page_group_limits_status_" + id;
  }

  public static String storeLabel(String mode) {
    // The label text, a space and the mode are sanitized as one string, so the result depends on
    // what Messages returns for the key.
    return CssIds.sanitize(Messages.get("configuration.spider.crawl.store.label") + " " + mode);
  }

  public static String crawlLabel(String mode) {
    return CssIds.sanitize(Messages.get("configuration.spider.crawl.crawl.label") + " " + mode);
  }

  public static String clearButton(String tab) {
    // The tab and suffix are joined before sanitizing, so the suffix also goes through
    // CssIds.sanitize and no underscore sits between them.
    return CssIds.sanitize(tab + "clear_button");
  }

  public static String languageDropdown(String tab) {
    return CssIds.sanitize(tab + "language_dropdown");
  }

  public static String seoElementFilter(String tab, String seoelement) {
    // Tab and element are sanitized separately and then joined by an underscore after the fixed
    // prefix.
    return "overview_seoelement_filter_" + CssIds.sanitize(tab) + "_" + CssIds.sanitize(seoelement);
  }

  public static String seoElement(String key) {
    return "overview_seoelement_" + CssIds.sanitize(key);
  }

  public static String seoElementFilterPercent(String tab, String se) {
    // Appends "-percent" to the seoElementFilter id for the same tab and element.
    return seoElementFilter(tab, se) + "-percent";
  }

  public static String summary(String tab) {
    return "overview_summary_" + CssIds.sanitize(tab);
  }

  public static String advancedSearchColumn(int id) {
    // Id 2 gives "advanced_search_column_2". The advanced search methods below use the same
    // pattern.
    return "advanced_search_column_" + id;
  }

  public static String advancedSearchOperator(int id) {
    return "advanced_search_operator_" + id;
  }

  public static String advancedSearchQuery(int id) {
    return "advanced_search_query_" + id;
  }

  public static String advancedSearchQueryCaseSensitive(int id) {
    return "advanced_search_query_case_sensitive_" + id;
  }

  public static String advancedSearchAddRule(int id) {
    return "advanced_search_add_rule_" + id;
  }

  public static String advancedSearchValidationStatus(int id) {
    return "advanced_search_validation_status_" + id;
  }

  public static String advancedSearchDeleteRule(int id) {
    return "advanced_search_delete_rule_" + id;
  }

  public static String advancedSearchDuplicateRule(int id) {
    return "advanced_search_duplicate_rule_" + id;
  }

  public static String advancedSearchDeleteClause(int id) {
    return "advanced_search_delete_clause_" + id;
  }

  public static String advancedSearchDuplicateClause(int id) {
    return "advanced_search_duplicate_clause_" + id;
  }

  public static String overviewChart(String tab) {
    return "OverviewChart_" + CssIds.sanitize(tab);
  }

  public static String dimensionComboBox(GA4ColumnHeaderType type) {
    // Uses the header type's name without sanitizing.
    return "dimension_combo_box_" + type.getName();
  }

  public static String standardsAuthUrlField(int id) {
    return "standards_auth_url_field_" + id;
  }

  public static String standardsAuthUsernameField(int id) {
    return "standards_auth_username_field_" + id;
  }

  public static String standardsAuthPasswordField(int id) {
    return "standards_auth_password_field_" + id;
  }

  public static String standardsAuthRemoveButton(int id) {
    return "standards_auth_remove_button_" + id;
  }

  public static String standardsAuthValidationStatus(int id) {
    return "standards_auth_validation_status_" + id;
  }
  
  public static String schedulerApiNodeCheckbox(ApiRequest api) {
    return CssIds.sanitize("scheduler_apinode_checkbox_" + api.getName());
  }

  public static String schedulerApiNodeConfigureButton(ApiRequest api) {
    return CssIds.sanitize("scheduler_apinode_configure_button_" + api.getName());
  }

  public static String schedulerApiNodeConfigureErrorLabel(ApiRequest api) {
    return CssIds.sanitize("scheduler_apinode_configure_error_label_" + api.getName());
  }

  public static String ngramsLhTable(String tab) {
    // Prefix and tab are joined with no underscore before sanitizing.
    return CssIds.sanitize("ngrams_lh_table" + tab);
  }

  public static String ngramsRhTable(String tab) {
    return CssIds.sanitize("ngrams_rh_table" + tab);
  }
  
  public static String promptPaneListView(AiProvider<?> provider) {
    // The provider type's string form becomes the prefix directly, without sanitizing.
    return provider.getType() + "_prompt_pane_list_view";
  }
  
  public static String promptPaneAddButton(AiProvider<?> provider) {
    return provider.getType() + "_prompt_pane_add_button";
  }
  
  public static String promptPaneDeleteAllButton(AiProvider<?> provider) {
    return provider.getType() + "_prompt_pane_delete_all_button";
  }

  public static String htmlViewerSearchField(String panelId) {
    return CssIds.sanitize(panelId + "_html_viewer_search_field");
  }

  public static String segmentsViewType(OverviewSegment segment) {
    // The segment key is joined to the prefix and then the whole string is sanitized.
    return CssIds.sanitize("segments_view_type_" + segment.key());
  }
}
