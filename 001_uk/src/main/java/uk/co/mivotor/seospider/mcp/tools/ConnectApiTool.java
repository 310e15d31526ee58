/*
 * Connects one external API provider for the next crawl and replies with sentences the client can
 * act on. execute first refuses while busy and resolves the provider name to a connector. It
 * leaves an already connected provider alone, unless a Google connector is asked for a different
 * account. Otherwise it connects through the API manager, refusing when there are no stored
 * credentials or Google account to use. The reply then says how the provider's config category can
 * be changed in the current run mode and, for Google Search Console, whether URL Inspection is on.
 */
package uk.co.mivotor.seospider.mcp.tools;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.text.StringEscapeUtils;

import uk.co.mivotor.seospider.api.AccountState;
import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.AccountService;
import uk.co.mivotor.seospider.api.NonEmptyText;
import uk.co.mivotor.utils.startup2.StartupException;

/** Connects SEO Spider to an external API from the credentials already saved on this machine. No key ever travels over MCP. */
final class ConnectApiTool extends BaseSpiderTool {

    /**
     * Not final, so this is not a compile-time constant: static fields initialise in textual
     * order, and SCHEMA reads this value, so it has to stay declared above SCHEMA.
     */
    private static String toolName = "sf_connect_api";
    private static final String DESCRIPTION =
            "Connects SEO Spider to an external API using credentials already saved on this machine. "
                    + "It never accepts an API key: keys stay in the desktop app's config and must "
                    + "never be sent over MCP. Where sf_list_api_connections reports no stored "
                    + "credentials for the provider, the user must enter the key or authorise the "
                    + "account in the desktop app first. The account argument is the only choice on "
                    + "offer: the Search Console site, and the Google Analytics 4 account, property "
                    + "and data stream, are whatever the desktop app last saved. The reply names them, "
                    + "so read it before trusting that provider's data and ask the user to change the "
                    + "selection in the desktop app if it is wrong. Connecting an AI provider means "
                    + "prompts in a later crawl consume quota, so connect only when the user has asked "
                    + "for API analysis. Refused while a crawl is running: connect before starting one.";
    /** The config key that turns GSC URL Inspection on or off. */
    private static final String CONFIG_KEY_URL_INSPECTION = "gSCUrlInspectionConfig.configSelected";

    /**
     * These parameter names appear both in SCHEMA and in the argument lookups in execute, so
     * renaming one changes what clients must send.
     */
    private static final String PROVIDER_PARAM = "provider";
    private static final String PROVIDER_DESCRIPTION =
            "The API to connect. See sf_list_api_connections for each API's connection state and "
                    + "stored-credential status.";
    private static final String ACCOUNT_PARAM = "account";
    private static final String ACCOUNT_DESCRIPTION =
            "Optional Google account name for Google APIs such as ga4 and gsc. Valid values are "
                    + "that provider's 'googleAccount.savedAccounts' on sf_list_api_connections; "
                    + "an account not authorised in the desktop app is rejected. Omit to connect "
                    + "the saved default. Ignored by key-based providers.";

    /**
     * Both descriptions go through escapeJson so their quotes cannot break the JSON, but the
     * provider list is inserted unquoted after "enum", so listProviderNames must already render as
     * a JSON array. Only provider is required.
     */
    static final String SCHEMA = """
            {
                "name": "%s",
                "description": "%s",
                "type": "object",
                "properties": {
                    "%s": {
                        "type": "string",
                        "enum": %s,
                        "description": "%s"
                    },
                    "%s": {
                        "type": "string",
                        "description": "%s"
                    }
                },
                "required": ["%s"]
            }
            """.formatted(
            toolName,
            StringEscapeUtils.escapeJson(DESCRIPTION),
            PROVIDER_PARAM, ApiProviders.listProviderNames(), StringEscapeUtils.escapeJson(PROVIDER_DESCRIPTION),
            ACCOUNT_PARAM, StringEscapeUtils.escapeJson(ACCOUNT_DESCRIPTION),
            PROVIDER_PARAM);

    ConnectApiTool(ToolContext context) {
        super(context, toolName, DESCRIPTION, SCHEMA, null, PopupMode.SHOWS_POPUP_FALSE);
    }

    @Override
    protected final void execute(ResultSink sink, McpArguments args) {
        // Checked before any lookup, so a call made while a crawl is running fails without
        // touching a connector.
        requireNotBusy();
        String provider = args.requireArgument(String.class, PROVIDER_PARAM);

        ApiManager apiServices = getApiServices();
        ApiConnector connector = ApiProviders.findProvider(apiServices, provider);
        String label = connector.getProvider().getName();
        // An omitted account becomes the empty string, which the already-connected check below
        // treats as asking for no particular account.
        String requestedAccount = args.findArgument(String.class, ACCOUNT_PARAM).orElse("");

        // An already connected provider is not reconnected. For a Google API a *different*
        // requested account IS a change, so it connects rather than no-ops.
        String status;
        // True when connected and either not a Google connector, or no account was requested, or
        // the requested account equals the connected one ignoring case. For example, a Google
        // connector connected as "Work" and asked for "work" stays as is, while one asked for
        // "Home" falls through and connects.
        boolean alreadyOnRequestedAccount = connector.isConnected()
                && (!(connector instanceof AccountService)
                || requestedAccount.isBlank()
                || findAccountState(connector)
                .map(cfg -> requestedAccount.equalsIgnoreCase(cfg.connectedAccount()))
                .orElse(true));
        if (alreadyOnRequestedAccount) {
            status = label + " is already connected"
                    + describeSelection(findAccountState(connector)) + ".";
        } else {
            // Without stored credentials, or a Google account to use, there is nothing to connect
            // with. Keys are entered in the desktop app and must never travel over MCP.
            NonEmptyText account = new NonEmptyText(Optional.of(requestedAccount));
            // Proceeds only if the connector reports auto-start, or if it is a Google connector
            // with an account value present. Otherwise the error differs by connector type, asking
            // the user to add a Google account or an API key in the desktop app.
            if (!connector.isAutoStart() && !(connector instanceof AccountService && account.value().isPresent())) {
                throw new McpToolException(connector instanceof AccountService
                        ? label + " has no Google account saved, so it cannot be connected. Ask the user "
                        + "to add and authorise the Google account in the desktop app under "
                        + "Configuration > APIs, then call this tool again. Do not invent an account: "
                        + "pass only a name listed under this provider's 'googleAccount.savedAccounts' on "
                        + "sf_list_api_connections."
                        : label + " has no API key saved, so it cannot be connected. Ask the user to "
                        + "enter the API key in the desktop app under Configuration > APIs, then call "
                        + "this tool again. Do not send the key over MCP.");
            }

            try {
                // The empty listener discards connection progress, and a StartupException's
                // localized message becomes the tool error.
                apiServices.runApiWithRequest(connector, account, progress -> {});
            } catch (StartupException e) {
                throw new McpToolException(e.getLocalizedMessage());
            }
            // The account state is read again after connecting, so the reply names the selection
            // now in effect.
            status = "Connected to " + label + describeSelection(findAccountState(connector)) + ".";
        }

        // Tell the client how the next crawl's options for this API's config category can be changed.
        String category = connector.getProvider().configCategory();
        // The category's options that can be set over MCP. A missing entry gives an empty list,
        // and a truncated list means only the listed options can be set.
        Optional<StringListResult> categoryInfo = ConfigCategories.findCategory(category);

        List<String> optionNames = categoryInfo.map(StringListResult::items).orElse(List.of());
        RunMode mode = runMode;
        String crawlScope;
        // There are three replies. With no settable options, the whole category is fixed for the
        // run mode. With a truncated list, for example [a, b], the reply says only a and b can be
        // set. Otherwise every option in the category is called configurable.
        if (optionNames.isEmpty()) {
            crawlScope = " A crawl started after this collects its data using the options in " + describeScope(mode) + ", which cannot be changed over MCP. " + changeHint(mode);
        } else if (categoryInfo.map(StringListResult::truncated).orElse(false)) {
            crawlScope = " A crawl started after this collects its data. In the " + category
                    + " config category, sf_set_config_spider can set " + String.join(", ", optionNames)
                    + "; its other options are those in " + describeScope(mode) + ". " + changeHint(mode);
        } else {
            crawlScope = " A crawl started after this collects its data. Configure what it collects "
                    + "in the " + category + " config category with sf_set_config_spider.";
        }

        // For GSC, say whether URL Inspection is on, as it counts against the property's daily quota.
        String gscNote = "";
        // Only Google Search Console gets this note. The URL Inspection flag is read from the
        // spider config when the reply is built and named by its config key, so the client can
        // toggle it.
        if (connector.getProvider() == API.API_GSC) {
            boolean urlInspectionOn = spider.getSpiderConfig().getGSCUrlInspectionConfig().isConfigSelected();
            gscNote = urlInspectionOn
                    ? " URL Inspection is on, so the crawl also requests URL Inspection data, which"
                    + " counts against the property's daily URL Inspection quota. Set "
                    + CONFIG_KEY_URL_INSPECTION + " to false to skip it."
                    : " URL Inspection is off. Set " + CONFIG_KEY_URL_INSPECTION + " to true to collect it.";
        }

        // Each later part begins with a space, so the parts join into one paragraph. crawlScope is
        // never empty; gscNote is empty for other providers.
        sink.reply(status + crawlScope + gscNote);
    }

    /* Disclaimer sentences */

    /** Which configuration a later crawl uses in the given run mode. */
    private static String describeScope(RunMode mode) {
        // A switch expression must cover every RunMode constant, so adding one fails to compile
        // until both this method and changeHint handle it.
        return switch (mode) {
            case HEADLESS -> "the saved default configuration this server loaded at start-up";
            case DESKTOP -> "the desktop app's current settings";
        };
    }

    /** How the user changes that configuration. */
    private static String changeHint(RunMode mode) {
        return switch (mode) {
            case HEADLESS ->
                    "To change them, set them in the desktop app, choose Save Current Configuration as Default, then restart this server.";
            case DESKTOP ->
                    "Change them in the desktop app.";
        };
    }

    /** The account state of a Google API connector; empty for any other provider. */
    private static Optional<AccountState> findAccountState(ApiConnector connector) {
        // Only AccountService connectors carry account state. Every other connector yields empty,
        // which describeSelection turns into no text.
        if (connector instanceof AccountService g) {
            return Optional.of(g.getAccountInfo());
        }
        return Optional.empty();
    }

    /** The reply's tail, naming the selection the connection uses, if any. */
    private static String describeSelection(Optional<AccountState> cfg) {
        // An absent state and an empty selection both give no tail.
        Map<String, String> selection = cfg.map(AccountState::selection).orElse(Map.of());
        if (selection.isEmpty()) {
            return "";
        }
        // Joins the pairs as key=value in the map's iteration order, for example " with site=x,
        // property=y".
        return " with " + selection.entrySet().stream()
                .map(e -> e.getKey() + "=" + e.getValue())
                .collect(Collectors.joining(", "));
    }
}
