package uk.co.mivotor.seospider.mcp.tools;

import com.fasterxml.jackson.core.JsonProcessingException;

/** Tool {@code sf_list_config_categories}: lists the top-level configuration
 *  categories with a one-line description each. It spends no tokens on the full
 *  schemas -- those are fetched per-category by {@code sf_get_config_sub_schema}. */
final class ListConfigCategoriesTool extends BaseSpiderTool {

	/** Name of the tool this class serves. */
	private static final String TOOL_NAME = "sf_list_config_categories";

	/**
	 * Only names and one-liners are sent here; full schemas come one category at a time from
	 * sf_get_config_sub_schema.
	 */
	private static final String DESCRIPTION =
		"Lists every top-level configuration category in SEO Spider. Each entry gives the "
			+ "category's 'name' - what sf_get_config_sub_schema and sf_get_config_spider "
			+ "take as their category, and what a sf_set_config_spider payload keys that "
			+ "category's contents under - and a one-line 'description' of what that "
			+ "category covers. Call sf_get_config_sub_schema for a category's full "
			+ "description and the fields it accepts.";

	static final String SCHEMA = buildObjectSchema(TOOL_NAME, DESCRIPTION);

	ListConfigCategoriesTool(ToolContext ctx) {
		super(ctx, TOOL_NAME, DESCRIPTION, SCHEMA, null, PopupMode.SHOWS_POPUP_FALSE);
	}

	/**
	 * It reads only static config metadata, so no spider state is needed.
	 */
	@Override
	protected boolean skipsStateCheck() {
		return true;
	}

	@Override
	protected void execute(ResultSink resultSink, McpArguments arguments) throws JsonProcessingException {
		var categories = ConfigCategories.listConfigCategories();
		resultSink.reply(JSON_MAPPER.writerWithDefaultPrettyPrinter().writeValueAsString(categories));
	}

}
