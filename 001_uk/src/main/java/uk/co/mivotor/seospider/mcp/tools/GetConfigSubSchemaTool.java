package uk.co.mivotor.seospider.mcp.tools;

import seo.spider.config.json.SchemaFactory;

/** Tool {@code sf_get_config_sub_schema}: returns the full JSON Schema for one
 *  configuration sub-category. This is the complement to
 *  {@code sf_list_config_categories}, which returns one line per category so the
 *  agent does not pay upfront for schemas it may never need. The schema describes
 *  the body a payload keys under that category - not the payload itself. */
final class GetConfigSubSchemaTool extends BaseSpiderTool {

	/** Name of the tool this class serves. */
	private static final String TOOL_NAME = "sf_get_config_sub_schema";

	/**
	 * The schema covers the object keyed under a category, for example the value of "crawlConfig",
	 * not the whole sf_set_config_spider payload.
	 */
	private static final String DESCRIPTION =
		"Returns the full JSON Schema for a configuration sub-category. It describes the "
			+ "object that goes under the category name in a sf_set_config_spider payload, "
			+ "not the payload itself. Use sf_list_config_categories first to discover "
			+ "available category names.";

	private static final String CATEGORY_PARAM = "category";

	static final String SCHEMA = """
		{
		    "name": "%s",
		    "description": "%s",
		    "type": "object",
		    "properties": {
		        "%s": {
		            "type": "string",
		            "description": "The config category name (e.g. 'crawlConfig', 'performanceConfig'). Obtain valid names from the sf_list_config_categories tool."
		        }
		    },
		    "required": ["%s"]
		}
		""".formatted(TOOL_NAME, DESCRIPTION, CATEGORY_PARAM, CATEGORY_PARAM);

	GetConfigSubSchemaTool(ToolContext ctx) {
		super(ctx, TOOL_NAME, DESCRIPTION, SCHEMA, null, PopupMode.SHOWS_POPUP_FALSE);
	}

	/**
	 * A schema comes from the category's class alone and needs no crawl or config state.
	 */
	@Override
	protected boolean skipsStateCheck() {
		return true;
	}

	@Override
	protected void execute(ResultSink resultSink, McpArguments arguments) {
		String category = arguments.requireArgument(String.class, CATEGORY_PARAM);
		// An unknown name is expected to fail here, before any schema is generated.
		Class<?> categoryClass = ConfigCategories.resolveCategoryClass(category);
		resultSink.reply(SchemaFactory.generateSchemaJson(categoryClass));
	}

}
