/*
 * Builds string IDs for JavaFX controls by joining a fixed snake_case part with a caller-supplied
 * name, number or provider name; every method is static and keeps no state. Most methods pass
 * user-facing text through JavaFxIds.fromUserFacingString and then add a fixed suffix, some run
 * that conversion over the whole joined string, and the index-based ones use plain concatenation.
 * Code that assigns an ID and code that later looks it up must call the same method with the same
 * argument to get matching strings.
 */
package uk.co.mivotor.ui;

import java.util.Locale;

import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ga4.headers.GA4ColumnHeaderType;
import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.ui.crawloverview.segments.OverviewType;
import uk.co.mivotor.utils.ui.JavaFxIds;

/**
 * Helper for creating element IDs.
 */
public final class ElementIds
{
	/**
	 * The ID comes from provider.getName(), so a null provider throws NullPointerException and two
	 * providers with the same name share one ID.
	 */
	public static String apiTabProgressLabel(ApiProvider provider)
	{
		return "api_tab_progress_label_" + provider.getName();
	}

	/**
	 * Task 7 gives "scheduler_task_enabled_checkbox_7", so IDs stay distinct only while task IDs
	 * do.
	 */
	public static String schedulerTaskEnabledCheckbox(int schedulerTaskId)
	{
		return "scheduler_task_enabled_checkbox_" + schedulerTaskId;
	}

	/**
	 * The suffix has no leading underscore, so the converted title runs straight into
	 * "master_view_filter_total_label".
	 */
	public static String masterViewFilterTotalLabel(String title)
	{
		return JavaFxIds.fromUserFacingString(title) + "master_view_filter_total_label";
	}

	public static String masterListTableView(String name)
	{
		return JavaFxIds.fromUserFacingString(name) + "master_list_table_view";
	}

	/**
	 * Unlike masterListTableView, this suffix starts with an underscore, so the converted name and
	 * "master_tab" stay separated.
	 */
	public static String masterTab(String name)
	{
		return JavaFxIds.fromUserFacingString(name) + "_master_tab";
	}
	public static String dashboardTypeChoice(String value)
	{
		// The value is used as given, without conversion, so any spaces or punctuation in it stay
		// in the ID.
		return "dashboard_type_choice_" + value;
	}

	public static String detailsTab(String value)
	{
		return JavaFxIds.fromUserFacingString(value) + "_details_tab";
	}

	public static String overviewTab(String value)
	{
		return JavaFxIds.fromUserFacingString(value) + "_overview_tab";
	}

	public static String aggregateTable(String name)
	{
		return JavaFxIds.fromUserFacingString(name) + "_aggregate_table";
	}

	public static String anchorsTable(String name)
	{
		return JavaFxIds.fromUserFacingString(name) + "_anchors_table";
	}

	/**
	 * Detail table element ID
	 * @param name the detail table name to use for the ID
	 */
	public static String detailTable(String name)
	{
		// detailTableExportButton builds on this result, so changing this suffix also changes
		// every detail table export button ID.
		return JavaFxIds.fromUserFacingString(name) + "_detail_table";
	}

	/**
	 * Export button element ID
	 * @param exportName the name to attach to the button
	 */
	public static String exportButton(String exportName)
	{
		// exportName is not converted, unlike in detailTableExportButton; "urls" gives
		// "urls_export_button", and a null name gives "null_export_button" through Java string
		// concatenation.
		return exportName + "_export_button";
	}

	/**
	 * Detail table export button element ID
	 * This is usually used on buttons that exist on detail tables.
	 * @param exportName the name to attach to the detail table export
	 */
	public static String detailTableExportButton(String exportName)
	{
		// Reusing detailTable converts the name once, and the ID ends in
		// "_detail_table_export_button".
		String dt = detailTable(exportName);
		return dt + "_export_button";
	}

	public static String filterDropdown(String filterType)
	{
		return JavaFxIds.fromUserFacingString(filterType) + "_filter_dropdown";
	}

	public static String detailFilterDropdown(String filterType)
	{
		return JavaFxIds.fromUserFacingString(filterType) + "_detail_filter_dropdown";
	}

	public static String crawlDiffDropdown(String filterType)
	{
		return JavaFxIds.fromUserFacingString(filterType) + "_crawl_diff_dropdown";
	}

	public static String parityDropdown(String filterType)
	{
		return JavaFxIds.fromUserFacingString(filterType) + "_parity_dropdown";
	}

	public static String toolbar(String name)
	{
		return JavaFxIds.fromUserFacingString(name) + "_toolbar";
	}

	public static String searchField(String name)
	{
		return JavaFxIds.fromUserFacingString(name) + "_search_field";
	}

	public static String listView(String value)
	{
		return JavaFxIds.fromUserFacingString(value) + "_list_view";
	}

	public static String treeView(String value)
	{
		return JavaFxIds.fromUserFacingString(value) + "_tree_view";
	}

	public static String pageGroupLimitsDir(int index)
	{
		// The five page group limit methods share one row index, so every control in row 2 ends in
		// "_2"; indexes must differ between rows for the IDs to stay unique.
		return "page_group_limits_dir_" + index;
	}

	public static String pageGroupLimitsRemove(int index)
	{
		return "page_group_limits_remove_" + index;
	}

	public static String pageGroupLimitsValue(int index)
	{
		return "page_group_limits_value_" + index;
	}

	public static String pageGroupLimitsCount(int index)
	{
		return "page_group_limits_count_" + index;
	}

	public static String pageGroupLimitsStatus(int index)
	{
		return "page_group_limits_status_" + index;
	}

	public static String storeCrawlLabel(String path)
	{
		// The translated label is part of the input, so the ID depends on the current language as
		// well as the path; the label, a space and the path are converted together.
		return JavaFxIds.fromUserFacingString(Messages.translate("configuration.spider.crawl.store.label") + " " + path);
	}

	public static String crawlCrawlLabel(String path)
	{
		return JavaFxIds.fromUserFacingString(Messages.translate("configuration.spider.crawl.crawl.label") + " " + path);
	}

	public static String clearButton(String value)
	{
		// The suffix is added with no separator before conversion, so it passes through
		// fromUserFacingString together with the value.
		return JavaFxIds.fromUserFacingString(value + "clear_button");
	}

	public static String textArea(String value)
	{
		return JavaFxIds.fromUserFacingString(value + "text_area");
	}

	public static String languageDropdown(String value)
	{
		return JavaFxIds.fromUserFacingString(value + "language_dropdown");
	}

	public static String seoElementFilter(String element, String filterName)
	{
		// Element and filter name are converted separately and joined with an underscore after the
		// fixed prefix.
		return "overview_seoelement_filter_" + JavaFxIds.fromUserFacingString(element) + "_" + JavaFxIds.fromUserFacingString(filterName);
	}

	public static String seoElement(String element)
	{
		return "overview_seoelement_" + JavaFxIds.fromUserFacingString(element);
	}

	public static String seoElementFilterPercent(String element, String filterName)
	{
		// Reusing the filter ID and adding a hyphen-joined suffix keeps the two IDs in step.
		return seoElementFilter(element, filterName) + "-percent";
	}

	public static String overviewSummary(String summaryName)
	{
		return "overview_summary_" + JavaFxIds.fromUserFacingString(summaryName);
	}

	public static String overviewChart(String chartName)
	{
		return "OverviewChart_" + JavaFxIds.fromUserFacingString(chartName);
	}

	public static String dimensionComboBox(GA4ColumnHeaderType headerType)
	{
		// The header type's GA name is used unconverted, giving one ID per header type.
		return "dimension_combo_box_" + headerType.getGaName();
	}

	public static String standardsAuthUrlField(int index)
	{
		return "standards_auth_url_field_" + index;
	}

	public static String standardsAuthUsernameField(int index)
	{
		return "standards_auth_username_field_" + index;
	}

	public static String standardsAuthPasswordField(int index)
	{
		return "standards_auth_password_field_" + index;
	}

	public static String standardsAuthRemoveButton(int index)
	{
		return "standards_auth_remove_button_" + index;
	}

	public static String standardsAuthValidationStatus(int index)
	{
		return "standards_auth_validation_status_" + index;
	}

	/**
	 * (APINode) node name checkbox element ID
	 * @param provider the provider represented by this node name checkbox
	 * @return label element ID for this node name checkbox
	 */
	public static String schedulerApiNodeCheckbox(ApiProvider provider)
	{
		// Here the whole string, fixed prefix included, goes through the conversion, unlike the
		// table IDs above, where only the name does.
		return JavaFxIds.fromUserFacingString("scheduler_apinode_checkbox_" + provider.getName());
	}

	/**
	 * (APINode) node name configure button element ID
	 * @param provider the provider represented by this node name button
	 * @return the configure button element ID
	 */
	public static String schedulerApiNodeConfigureButton(ApiProvider provider)
	{
		return JavaFxIds.fromUserFacingString("scheduler_apinode_configure_button_" + provider.getName());
	}

	/**
	 * (APINode) node name configure error label element ID
	 * @param provider the provider represented by this node name error label
	 * @return the error label element ID
	 */
	public static String schedulerApiNodeConfigureErrorLabel(ApiProvider provider)
	{
		return JavaFxIds.fromUserFacingString("scheduler_apinode_configure_error_label_" + provider.getName());
	}

	public static String ngramsLhTable(String ngrams)
	{
		// "ngrams_lh_table" and the ngrams value are joined with no separator before conversion;
		// ngramsRhTable differs only in "rh".
		return JavaFxIds.fromUserFacingString("ngrams_lh_table" + ngrams);
	}

	public static String ngramsRhTable(String ngrams)
	{
		return JavaFxIds.fromUserFacingString("ngrams_rh_table" + ngrams);
	}

	public static String promptPaneListView(AiProvider<?> provider)
	{
		// The provider name is used without conversion, and a null provider throws
		// NullPointerException.
		return provider.getName() + "_prompt_pane_list_view";
	}

	public static String promptPaneAddButton(AiProvider<?> provider)
	{
		return provider.getName() + "_prompt_pane_add_button";
	}

	public static String promptPaneDeleteAllButton(AiProvider<?> provider)
	{
		return provider.getName() + "_prompt_pane_delete_all_button";
	}

	public static String htmlViewerSearchField(String tabName)
	{
		return JavaFxIds.fromUserFacingString(tabName + "_html_viewer_search_field");
	}

	public static String htmlViewerSearchResults(String tabName)
	{
		return JavaFxIds.fromUserFacingString(tabName + "_html_viewer_search_results");
	}

	public static String segmentsViewType(OverviewType overviewType)
	{
		return JavaFxIds.fromUserFacingString("segments_view_type_" + overviewType.getDevName());
	}

	/**
	 * Given a <pre>String</pre>, create a lowercase key from it.
	 * @param buttonId String to convert
	 * @return String where
	 * all characters are lowercase,
	 * spaces are replaced with "_" and
	 * any "." characters are removed
	 */
	public static String toStyleKey(String buttonId)
	{
		// Locale.ROOT keeps lower-casing independent of the user's locale; "Crawl Overview.Tab"
		// becomes "crawl overview.tab", then "crawl_overview.tab", then "crawl_overviewtab". A
		// null argument throws NullPointerException.
		return buttonId.toLowerCase(Locale.ROOT).replace(" ", "_").replace(".", "");
	}

	public static String advancedSearchColumn(int row)
	{
		// The advanced search methods share the row number, so every control of one rule row ends
		// in the same suffix; row 0 gives "advanced_search_column_0".
		return "advanced_search_column_" + row;
	}

	public static String advancedSearchOperator(int row)
	{
		return "advanced_search_operator_" + row;
	}

	public static String advancedSearchQuery(int row)
	{
		return "advanced_search_query_" + row;
	}

	public static String advancedSearchQueryCaseSensitive(int row)
	{
		return "advanced_search_query_case_sensitive_" + row;
	}

	public static String advancedSearchAddRule(int row)
	{
		return "advanced_search_add_rule_" + row;
	}

	public static String advancedSearchValidationStatus(int row)
	{
		return "advanced_search_validation_status_" + row;
	}

	public static String advancedSearchDeleteRule(int row)
	{
		return "advanced_search_delete_rule_" + row;
	}

	public static String advancedSearchDuplicateRule(int row)
	{
		return "advanced_search_duplicate_rule_" + row;
	}

	public static String advancedSearchDeleteClause(int row)
	{
		// Clause and rule buttons use different prefixes, so a clause and a rule with the same row
		// number still get different IDs.
		return "advanced_search_delete_clause_" + row;
	}

	public static String advancedSearchDuplicateClause(int row)
	{
		return "advanced_search_duplicate_clause_" + row;
	}
}
