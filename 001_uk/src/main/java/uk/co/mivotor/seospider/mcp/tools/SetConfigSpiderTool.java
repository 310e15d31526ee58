package uk.co.mivotor.seospider.mcp.tools;

import org.apache.commons.text.StringEscapeUtils;

/**
 * Implements the <code>sf_set_config_spider</code> tool that sends a partial JSON
 * configuration to the SEO Spider. Only fields present in the JSON are changed;
 * all other settings keep their current values. Call
 * <code>sf_list_config_categories</code> and
 * <code>sf_get_config_sub_schema</code> to discover valid category names and
 * field schemas.
 */
final class SetConfigSpiderTool extends BaseSpiderTool {

	/** Name of the tool this class serves. */
	private static final String TOOL_NAME = "sf_set_config_spider";

	private static final String DESCRIPTION = "Applies a partial JSON configuration to SEO Spider. "
			+ "Only the fields present in the JSON are updated; all other settings retain their current values. "
			+ "A field holding a list is replaced by the list you send rather than merged into it, so send "
			+ "every entry you want to keep, not just the ones you are adding. Use sf_list_config_categories "
			+ "and sf_get_config_sub_schema to discover valid category names and their schemas.";

	private static final String CONFIG_PARAM = "config";

	private static final String CONFIG_DESCRIPTION =
		"JSON configuration string containing one or more top-level config categories. "
			+ "Example: {\"crawlConfig\": {\"crawlerMode\": \"RENDER\"}, "
			+ "\"performanceConfig\": {\"limitPerformance\": true, \"urlRequestsPerSecond\": 4}}";

	static final String SCHEMA = """
		{
		    "name": "%s",
		    "description": "%s",
		    "type": "object",
		    "properties": {
		        "%s": {
		            "type": "string",
		            "description": "%s"
		        }
		    },
		    "required": ["%s"]
		}
		""".formatted(TOOL_NAME, DESCRIPTION, CONFIG_PARAM,
			StringEscapeUtils.escapeJson(CONFIG_DESCRIPTION), CONFIG_PARAM);

	SetConfigSpiderTool(ToolContext ctx) {
		super(ctx, TOOL_NAME, DESCRIPTION, SCHEMA, null, PopupMode.SHOWS_POPUP_FALSE);
	}

	@Override
	protected void execute(ResultSink resultSink, McpArguments arguments) {
		requireNotBusy();

		String configJson = arguments.requireArgument(String.class, CONFIG_PARAM);
		ConfigApplier.applyConfigJson(configJson, spider.getSpiderConfig().getPersistableState());
		resultSink.reply("Configuration applied successfully");
	}

}
