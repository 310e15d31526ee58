package uk.co.mivotor.seospider.mcp.tools;

import seo.spider.seoelements.SeoElementTab;

/** Tool {@code sf_list_filters_for_seo_element}: returns the filter names a SEO
 *  element tab currently has.
 *
 *  Most elements answer with a fixed set. For AI, Custom Extraction, Custom Search
 *  and Custom JavaScript the filters come from the current configuration, so only
 *  what is configured is listed. */
final class ListFiltersForSeoElementTool extends BaseSpiderTool {

	/** Name of the tool this class serves. */
	private static final String TOOL_NAME = "sf_list_filters_for_seo_element";

	private static final String DESCRIPTION =
		"List the filters the supplied seo element currently has. For most elements "
			+ "that is a fixed set and the list never changes. For AI, Custom Extraction, "
			+ "Custom Search and Custom JavaScript the filters come from configuration, so "
			+ "only the configured prompts, extractors and searches appear, each under its "
			+ "own name, alongside 'All'. One with nothing configured lists just 'All', and "
			+ "that is not the whole set it could have: add some with sf_set_config_spider, "
			+ "crawl, then list again.";

	private static final String SEO_ELEMENT_PARAM = "seo_element_name";

	/**
	 * The enum lists the canonical names, yet resolveElement also accepts other casing and space,
	 * underscore or hyphen joins.
	 */
	static final String SCHEMA = """
		{
		    "name": "%s",
		    "description": "%s",
		    "type": "object",
		    "properties": {
		        "%s": {
		            "type": "string",
		            "description": "%s",
		            "enum": %s
		        }
		     },
		    "required": ["%s"]
		}
		""".formatted(TOOL_NAME, DESCRIPTION, SEO_ELEMENT_PARAM,
			"SEO Element name, as a tab is named in the app. Case, and whether "
					+ "words are joined by a space, an underscore or a hyphen, are ignored.",
			SeoElementResolver.validElementNames(), SEO_ELEMENT_PARAM);

	ListFiltersForSeoElementTool(ToolContext ctx) {
		super(ctx, TOOL_NAME, DESCRIPTION, SCHEMA, null, PopupMode.SHOWS_POPUP_FALSE);
	}

	/**
	 * Needs only the current config, not a loaded crawl.
	 */
	@Override
	protected boolean skipsStateCheck() {
		return true;
	}

	@Override
	protected void execute(ResultSink resultSink, McpArguments arguments) {
		String name = arguments.requireArgument(String.class, SEO_ELEMENT_PARAM);
		SeoElementTab tab = SeoElementResolver.resolveElement(name);
		// The config is read at call time, so the filters for configurable elements follow the
		// latest settings.
		resultSink.replyLines(SeoElementResolver.listFilterNames(tab, spider.getSpiderConfig().getPersistableState()));
	}
}
