package uk.co.mivotor.seospider.mcp.tools;

import java.util.List;

import com.fasterxml.jackson.core.JsonProcessingException;

import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.AccountService;

/** Tool {@code sf_list_api_connections}: lists the APIs SEO Spider can use as two
 *  rosters. {@code googleApis} are the Google APIs, each carrying its account
 *  state as well. {@code otherApis} are the rest, each a plain connection. Every
 *  entry carries its live state and the category config can set its options from.
 *  Runs without the usual state check. */
final class ListApiConnectionsTool extends BaseSpiderTool {

	/** Name of the tool this class serves. */
	private static final String TOOL_NAME = "sf_list_api_connections";

	/**
	 * Sent to the MCP client as the tool's description, so it is written for the agent: it names
	 * the reply fields and the other tools that take its values.
	 */
	private static final String DESCRIPTION =
		"Lists every external API SEO Spider can use and its live connection state, as "
			+ "'googleApis' and 'otherApis'. An API's data reaches a crawl only when it is "
			+ "connected here; a crawl using a disconnected provider still succeeds, its "
			+ "columns just come back empty, so check here before trusting empty columns. "
			+ "Each entry's 'api' is the provider argument for sf_connect_api, and "
			+ "'configCategory' is the category sf_set_config_spider takes for its options, "
			+ "or null where none of them can be set over MCP. 'hasStoredCredentials: false' "
			+ "means the user must supply the key or authorise the account in the desktop "
			+ "app first - retrying will not help. 'googleApis' also report 'googleAccount': "
			+ "'savedAccounts', the only valid account arguments, plus 'defaultAccount', "
			+ "'connectedAccount' and 'selection' - what that account connects, such as a "
			+ "Search Console site or a GA4 account, property and data stream. A selection "
			+ "cannot be chosen over MCP; where there is none, name a saved account or ask "
			+ "the user to select one in the desktop app.";

	/**
	 * The tool takes no arguments, so the schema is a bare object built from the name and
	 * description.
	 */
	static final String SCHEMA = buildObjectSchema(TOOL_NAME, DESCRIPTION);

	ListApiConnectionsTool(ToolContext context) {
		super(context, TOOL_NAME, DESCRIPTION, SCHEMA, null, PopupMode.SHOWS_POPUP_FALSE);
	}

	/**
	 * Listing connections only reads state, so it runs whatever state the spider is in.
	 */
	@Override
	protected boolean skipsStateCheck() {
		return true;
	}

	@Override
	protected void execute(ResultSink resultSink, McpArguments arguments) throws JsonProcessingException {
		ApiManager apiManager = getApiServices();
		// Providers come back in API.getProviders() order and the stream keeps it, so both rosters list
		// their entries in that order.
		List<ApiConnectionInfo> googleApis = ApiProviders.listProviders(apiManager).stream()
				.filter(AccountService.class::isInstance)
				.map(connector -> {
					// The cast holds because the filter above keeps only AccountService instances.
					var googleApi = (AccountService) connector;
					var accounts = googleApi.getAccountInfo();
					return new ApiConnectionInfo(
							connector.getProvider().getName(),
							connector.getProvider().getApiKey(),
							configCategory(connector),
							connector.isConnected(),
							connector.isAutoStart(),
							connector.isAvailable(),
							accounts);
				}).toList();

		// The provider list is fetched a second time; this filter is the exact complement of the
		// one above, so every provider lands in exactly one roster.
		var otherApis = ApiProviders.listProviders(apiManager).stream()
				.filter(c -> !(c instanceof AccountService))
				.map(ListApiConnectionsTool::toIntegrationStatus)
				.toList();

		// Replies with pretty-printed JSON; a serialisation failure escapes as
		// JsonProcessingException.
		resultSink.reply(JSON_MAPPER.writerWithDefaultPrettyPrinter().writeValueAsString(
				new ApiCatalog(googleApis, otherApis)));
	}

	/** The category to use to set {@code connector}'s options, or null when config
	 *  has nothing for it. A category without fields counts as none, since there is
	 *  nothing in it to set. */
	private static String configCategory(ApiConnector connector) {
		// The descriptor's id is returned only when a category with that id exists and has at
		// least one field; otherwise the result is null.
		String id = connector.getProvider().configCategory();
		return ConfigCategories.findCategory(id)
				.filter(entry -> !entry.items().isEmpty())
				.map(entry -> id)
				.orElse(null);
	}

	private static IntegrationStatus toIntegrationStatus(ApiConnector connector) {
		return new IntegrationStatus(
				connector.getProvider().getName(),
				connector.getProvider().getApiKey(),
				configCategory(connector),
				connector.isConnected(),
				connector.isAutoStart(),
				connector.isAvailable());
	}

}
