/*
 * Holds the fixed list of tools the MCP server offers. Each entry pairs a name with a constructor
 * reference used as a factory and with the tool's input schema, all in one unmodifiable list whose
 * order is the catalogue order. createTools builds a new instance from every factory, and
 * toolNames reads the stored names. The names here are strings kept apart from the names each tool
 * passes to its own constructor, so renaming a tool means changing both places. The schema fields
 * are read while this class initializes, so each listed tool class whose schema is not a
 * compile-time constant is initialized, building its schema, the first time either method runs.
 */
package uk.co.mivotor.seospider.mcp.tools;

import java.util.Collections;
import java.util.List;

/**
 * Catalogue of every MCP tool the server exposes.
 * <p>
 * Each entry pairs a tool's name with the factory that constructs the {@link BaseSpiderTool}
 * for it and with its input schema. Entries are kept in catalogue order.
 */
public final class ToolRegistry
{
	/**
	 * Canonical tool catalogue.
	 */
	private static final List<ProviderEntry> TOOLS = Collections.unmodifiableList(List.of(
			new ProviderEntry("sf_list_crawls", ListCrawlsTool::new, ListCrawlsTool.schema),
			new ProviderEntry("sf_load_crawl", LoadCrawlTool::new, LoadCrawlTool.SCHEMA),
			new ProviderEntry("sf_export_crawl", ExportCrawlTool::new, ExportCrawlTool.SCHEMA),
			new ProviderEntry("sf_set_crawl_mode", SetCrawlModeTool::new, SetCrawlModeTool.SCHEMA),
			new ProviderEntry("sf_crawl", CrawlTool::new, CrawlTool.schema),
			new ProviderEntry("sf_crawl_from_list", CrawlFromListTool::new, CrawlFromListTool.schema),
			new ProviderEntry("sf_pause_crawl", PauseCrawlTool::new, PauseCrawlTool.schema),
			new ProviderEntry("sf_resume_crawl", ResumeCrawlTool::new, ResumeCrawlTool.SCHEMA),
			new ProviderEntry("sf_clear_crawl", ClearCrawlTool::new, ClearCrawlTool.schema),
			new ProviderEntry("sf_crawl_progress", CrawlProgressTool::new, CrawlProgressTool.schema),
			new ProviderEntry("sf_generate_report", GenerateReportTool::new, GenerateReportTool.schema),
			new ProviderEntry("sf_task_status", TaskStatusTool::new, TaskStatusTool.SCHEMA),
			new ProviderEntry("sf_cancel_task", CancelTaskTool::new, CancelTaskTool.SCHEMA),
			new ProviderEntry("sf_generate_bulk_export", BulkExportTool::new, BulkExportTool.schema),
			new ProviderEntry("sf_bulk_export_page_content", BulkExportPageContentTool::new, BulkExportPageContentTool.SCHEMA_JSON),
			new ProviderEntry("sf_export_seo_element_urls", ExportSeoElementUrlsTool::new, ExportSeoElementUrlsTool.schemaTemplate),
			new ProviderEntry("sf_export_embeddings", ExportEmbeddingsTool::new, ExportEmbeddingsTool.SCHEMA),
			new ProviderEntry("sf_get_url_screenshot", ScreenshotTool::new, ScreenshotTool.SCHEMA),
			new ProviderEntry("sf_url_info", UrlInfoTool::new, UrlInfoTool.schema),
			new ProviderEntry("sf_url_content", GetUrlContentTool::new, GetUrlContentTool.INPUT_SCHEMA),
			new ProviderEntry("sf_url_links", ListUrlLinksTool::new, ListUrlLinksTool.schemaTemplate),
			new ProviderEntry("sf_open_url_in_browser", OpenUrlInBrowserTool::new, OpenUrlInBrowserTool.schema),
			new ProviderEntry("sf_list_reports", ListReportsTool::new, ListReportsTool.schema),
			new ProviderEntry("sf_list_bulk_exports", ListBulkExportsTool::new, ListBulkExportsTool.SCHEMA_JSON),
			new ProviderEntry("sf_list_filters_for_seo_element", ListFiltersForSeoElementTool::new, ListFiltersForSeoElementTool.SCHEMA),
			new ProviderEntry("sf_list_fields_for_seo_element_filter", ListFieldsTool::new, ListFieldsTool.schema),
			new ProviderEntry("sf_list_segment_query_columns", ListSegmentQueryColumnsTool::new, ListSegmentQueryColumnsTool.SCHEMA_JSON),
			new ProviderEntry("sf_list_ai_prompt_targets", ListAiPromptTargetsTool::new, ListAiPromptTargetsTool.schema),
			new ProviderEntry("sf_run_node_script", RunNodeScriptTool::new, RunNodeScriptTool.SCHEMA_JSON),
			new ProviderEntry("sf_npm_install", NpmInstallTool::new, NpmInstallTool.SCHEMA),
			new ProviderEntry("sf_list_config_categories", ListConfigCategoriesTool::new, ListConfigCategoriesTool.SCHEMA),
			new ProviderEntry("sf_get_config_sub_schema", GetConfigSubSchemaTool::new, GetConfigSubSchemaTool.SCHEMA),
			new ProviderEntry("sf_get_config_spider", GetConfigSpiderTool::new, GetConfigSpiderTool.SCHEMA),
			new ProviderEntry("sf_set_config_spider", SetConfigSpiderTool::new, SetConfigSpiderTool.SCHEMA),
			new ProviderEntry("sf_list_issue_filter_keys", ListIssueFilterKeysTool::new, ListIssueFilterKeysTool.schema),
			new ProviderEntry("sf_list_api_connections", ListApiConnectionsTool::new, ListApiConnectionsTool.SCHEMA),
			new ProviderEntry("sf_connect_api", ConnectApiTool::new, ConnectApiTool.SCHEMA),
			new ProviderEntry("sf_disconnect_api", DisconnectApiTool::new, DisconnectApiTool.SCHEMA_JSON),
			new ProviderEntry("sf_read_text_file", ReadTextFileTool::new, ReadTextFileTool.schema),
			new ProviderEntry("sf_write_text_file", WriteTextFileTool::new, WriteTextFileTool.schema),
			new ProviderEntry("sf_allowed_base_directory", AllowedBaseDirectoryTool::new, AllowedBaseDirectoryTool.SCHEMA),
			new ProviderEntry("sf_list_directories", ListDirectoriesTool::new, ListDirectoriesTool.SCHEMA),
			new ProviderEntry("sf_create_directory", CreateDirectoryTool::new, CreateDirectoryTool.SCHEMA),
			new ProviderEntry("sf_check_faq_before_answering", FaqTool::new, FaqTool.SCHEMA)
	));

	/**
	 * Returns one fresh {@link BaseSpiderTool} instance for each entry in {@link #TOOLS}, in
	 * catalogue order. Each call allocates new instances.
	 *
	 * @param env environment to inject into each new tool instance
	 * @return new, independent {@link BaseSpiderTool} instances for every tool
	 */
	public static List<BaseSpiderTool> createTools(ToolContext env)
	{
		// Each factory is called once per call with the same env, so two calls never share tool
		// instances. The returned list is unmodifiable, keeps catalogue order and has one element
		// per entry. If any constructor throws, the exception propagates and no list is returned.
		return TOOLS.stream().map(entry -> entry.factory().create(env)).toList();
	}

	/** Returns the names of the tools, in catalogue order. */
	public static List<String> toolNames()
	{
		// Reads the stored name strings only, so no tool is constructed and no ToolContext is
		// needed. These strings are not checked against the names the tools pass to their
		// constructors.
		return TOOLS.stream().map(entry -> entry.name()).toList();
	}
}
