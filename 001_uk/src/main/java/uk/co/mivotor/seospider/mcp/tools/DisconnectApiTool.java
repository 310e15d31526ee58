/*
 * Disconnects one external API connector, chosen by provider name. A provider that is already
 * disconnected gets a plain reply rather than a failure. Otherwise the account name, when there is
 * one, is read before stop() is called and is then included in the reply.
 */
package uk.co.mivotor.seospider.mcp.tools;

import java.util.Optional;

import org.apache.commons.text.StringEscapeUtils;

import uk.co.mivotor.seospider.api.AccountService;
import uk.co.mivotor.seospider.api.ApiConnector;

final class DisconnectApiTool extends BaseSpiderTool {
	
	private static final String TOOL_NAME = "sf_disconnect_api";
	private static final String DESCRIPTION =
			"Disconnects SEO Spider from an external API. Saved credentials are untouched: the desktop "
			+ "app keeps the key or authorised account, so sf_connect_api can reconnect without the "
			+ "user doing anything. A later crawl then collects no data for that API, leaving its "
			+ "columns empty, so disconnect an API the user no longer wants requested - an AI "
			+ "provider, whose prompts consume quota on every crawl, most of all. A provider that is "
			+ "not connected is reported as such rather than failing. Refused while a crawl is "
			+ "running: disconnect between crawls.";
	private static final String PROVIDER_PARAM = "provider";
	private static final String PROVIDER_DESCRIPTION =
			"The API to disconnect. See sf_list_api_connections for each API's connection state.";
	/**
	 * Both descriptions are JSON-escaped before substitution, so quotes or backslashes in them
	 * cannot break the schema. The provider list is inserted unescaped and must already be JSON
	 * array text.
	 */
	static final String SCHEMA_JSON = """
			{
			    "name": "%s",
			    "description": "%s",
			    "type": "object",
			    "properties": {
			        "%s": {
			            "type": "string",
			            "enum": %s,
			            "description": "%s"
			        }
			    },
			    "required": ["%s"]
			}
			""".formatted(TOOL_NAME, StringEscapeUtils.escapeJson(DESCRIPTION),
			PROVIDER_PARAM, ApiProviders.listProviderNames(),
			StringEscapeUtils.escapeJson(PROVIDER_DESCRIPTION),
			PROVIDER_PARAM);
	
	DisconnectApiTool(final ToolContext context) {
		super(context, TOOL_NAME, DESCRIPTION, SCHEMA_JSON, null, PopupMode.SHOWS_POPUP_FALSE);
	}
	
	@Override
	protected void execute(final ResultSink sink, final McpArguments args) {
		requireNotBusy();
		final String providerName = args.requireArgument(String.class, PROVIDER_PARAM);
		final ApiConnector connector = ApiProviders.findProvider(getApiServices(), providerName);
		final String displayName = connector.getProvider().getName();
		// This replies instead of failing, so calling the tool twice does not raise an error.
		if (!connector.isConnected()) {
			sink.reply(displayName + " is not connected.");
			return;
		}
		// The suffix is empty unless the connector is an AccountService whose account info and
		// account name are both non-null and non-blank. For example, an account of "x" yields "
		// (account=x)". Optional.map turns a null from either getter into an empty result.
		final String account = Optional.of(connector)
				.filter(AccountService.class::isInstance)
				.map(c -> ((AccountService)c).getAccountInfo())
				.map(info -> info.connectedAccount())
				.filter(a -> !a.isBlank())
				.map(a -> " (account=" + a + ")")
				.orElse("");
		connector.stop();
		sink.reply("Disconnected from " + displayName + account
				+ ". Its saved credentials are untouched, so sf_connect_api can reconnect it.");
	}
}
