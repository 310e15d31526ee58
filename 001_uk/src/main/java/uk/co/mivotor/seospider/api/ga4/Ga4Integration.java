/*
 * Connects the crawler to Google Analytics 4 through a GA4Connection and hands every data request
 * to a RequestStateHandler. The constructor wires a listener on the connection's connected
 * property, so each connect starts row processing and each disconnect makes the handler ignore its
 * next response. Lifecycle overrides mostly delegate to that handler, to the connection, or to the
 * GA4 config's enabled flag, and several branch on isHeadless, which reads the crawl session's GA4
 * store afresh on each call. getExtraArgs turns a saved account config into a four-item list
 * (account name, analytics account, property, data stream) in the same layout that setFilters
 * reads back, connects with and resolves item by item, restoring the earlier connection state if
 * any step fails.
 */
package uk.co.mivotor.seospider.api.ga4;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderGA4Config;
import seo.spider.google.common.Restorable;
import seo.spider.links.ConfigLinks;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.AbstractAccountService;
import uk.co.mivotor.seospider.api.AccountErrorMessages;
import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.api.FetchMode;
import uk.co.mivotor.seospider.api.NonEmptyText;
import uk.co.mivotor.seospider.api.ga4.admin.AccountSummary;
import uk.co.mivotor.seospider.api.ga4.admin.DataStream;
import uk.co.mivotor.seospider.api.ga4.admin.PropertySummary;
import uk.co.mivotor.seospider.api.ga4.service.GA4AccountService;
import uk.co.mivotor.seospider.api.ga4.requests.RequestStateHandler;
import uk.co.mivotor.seospider.api.outcome.ApiRequestUrl;
import uk.co.mivotor.seospider.api.execution.ExecutionMode;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.storage.EntryStore;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.AccountTabContext;
import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.DateRangeTab;
import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.GeneralSettingsTab;
import uk.co.mivotor.utils.theme.ThemeStyle;
import uk.co.mivotor.utils.settings.SettingsSection;
import uk.co.mivotor.utils.startup2.StartupException;
import uk.co.mivotor.utils.utils.Progress;

/** Google Analytics 4 integration. */
public class Ga4Integration extends AbstractAccountService {
  private static final Logger LOG = LogManager.getLogger(Ga4Integration.class);

  private static String apiName = "ga4";

  /**
   * Passed to the base class constructor as its auto-connect key.
   */
  private static final String autoConnectAccountKey = "ga4.auto_connect_account";
  /**
   * One session object shared with the user account panel and with every connector request made
   * below.
   */
  private final GA4AccountService authSession = new GA4AccountService();
  private final SpiderConfig configs;
  private final GA4Connection accountState;
  /**
   * Stays null until setUiContext runs; the headless branches of setApiKey and addLinkMap call it
   * directly, so setUiContext must come first.
   */
  private ApiCallback uiContext;
  private final RequestStateHandler connector;
  /**
   * Resolved on each call rather than once, so isHeadless sees whatever GA4 store the CRAWL
   * session holds at that moment.
   */
  private final Supplier<EntryStore> storageSupplier;

  public Ga4Integration(
      CrawlSessionResults results,
      GA4Connection accountState,
      RequestStateHandler connector) {
    // The base class gets a Ga4Store rooted at the internal URL settings directory; removeFilters,
    // getExtraArgs and addSelectionDetails build fresh stores on the same directory.
    super(results.getSpiderConfig().getInternalUrlSettings(),
        new Ga4Store(results.getSpiderConfig().getInternalUrlSettings().getDirectory()),
        autoConnectAccountKey);
    storageSupplier = () -> results.getSession(DiffType.CRAWL).getUrlStore().getGa4Store();
    this.configs = results.getSpiderConfig();
    this.accountState = accountState;
    this.connector = connector;

    // Runs on every change of the connected property; Boolean.TRUE.equals treats a null new value
    // like false, so it takes the ignoreNextResponse branch.
    this.accountState
        .connectedProperty()
        .addListener(
            (value, oldValue, newValue) -> {
              if (Boolean.TRUE.equals(newValue)) {
                connector.processRowData(accountState.getAccountInfo(), accountState.getPropertyInfo());
              } else {
                connector.ignoreNextResponse();
              }
            });
  }

  public final GA4Connection getAccountState() {
    return accountState;
  }

  public final GA4AccountService getAuthSession() {
    return authSession;
  }

  public final void setUiContext(final ApiCallback uiContext) {
    this.uiContext = uiContext;
    // Also hands the callback to the connector, so requests it runs report to the same UI context.
    connector.setRequestSettings(uiContext);
  }

  @Override
  public void connect() {
    connector.isAwaitingGaResponse();
  }

  @Override
  public void disconnect() {
    GA4Connector.useLocalEndpoints();
  }

  @Override
  public boolean isAvailable() {
    return true;
  }

  @Override
  public void clearLinks() {
    // Sets the flag that isSettingsValid reports; onShow clears it again.
    configs.getGA4Config().setEnabled(true);
  }

  @Override
  public boolean isSettingsValid() {
    return configs.getGA4Config().isEnabled();
  }

  @Override
  public final String getIconPath(final ThemeStyle theme) {
    return "google-analytics.png";
  }

  @Override
  public final List<SettingsSection> createPanels(
      CrawlConfigContext crawlConfigContext,
      CrawlSessionResults crawlSessionResults,
      ApiManager apis) {
    // The saved config comes from the persistable state and the live one from the current config;
    // only DateRangeTab receives both, the other panels work on the saved copy.
    final SpiderGA4Config ga4SavedConfig =
        crawlConfigContext.getPersistableState().getGA4Config();
    final SpiderGA4Config ga4Config = crawlConfigContext.getConfig().getGA4Config();

    final AccountTabContext context =
        new AccountTabContext(crawlConfigContext, getProvider().getName());

    return List.of(
        new uk.co.mivotor.seospider.ui.crawl_config.ga4.GA4UserAccountPanel(
            context, accountState, this, authSession),
        new DateRangeTab(
            context, ga4SavedConfig.getDateRangeConfig(), ga4Config.getDateRangeConfig()),
        new uk.co.mivotor.seospider.ui.crawl_config.ga4.MetricsSection(
            context, ga4SavedConfig),
        new uk.co.mivotor.seospider.ui.crawl_config.ga4.GA4DimensionsPanel(
            context, ga4SavedConfig),
        new uk.co.mivotor.seospider.ui.crawl_config.ga4.DimensionFilterPanel(
            context, ga4SavedConfig),
        new GeneralSettingsTab(context, ga4SavedConfig, 1000000));
  }

  @Override
  public final Optional<String> getHelpUrl() {
    return Optional.of(ConfigLinks.googleAnalyticsIntegration);
  }

  @Override
  public final ApiProvider getProvider() {
    return API.API_GA4;
  }

  @Override
  public final void stop() {
    accountState.disconnect();
  }

  @Override
  public boolean isConnected() {
    return accountState.isConnected();
  }

  @Override
  public final void setApiKey(final String accountName) {
    if (!isHeadless()) {
      // Only a run whose GA4 store holds no data yet fetches; otherwise a finished result at full
      // progress is reported instead so the caller is not left waiting.
      connector.resumeRequestingGaData(accountState.getAccountConfig(), FetchMode.NORMAL, authSession, configs.getGA4Config(),
          accountName);
    } else {
      // Both calls need uiContext to be set; the result carries progress 1.0 and an empty message.
      uiContext.deliverFlag(false);
      uiContext.deliverResult(getProvider(), new Progress(1.0, ""));
    }
  }

  @Override
  public final void refresh() {
    if (!isHeadless()) {
      connector.deAuthorise();
    }
  }

  @Override
  public final void onShow() {
    // Pausing and disabling together leave isSettingsValid false until clearLinks sets the flag
    // again.
    connector.pauseRequestingGaData();
    configs.getGA4Config().setEnabled(false);
  }

  @Override
  public final void reload() {
    connector.clearGaData();
  }

  @Override
  public final void onHide() {
  }

  @Override
  public final void addUrl(final ApiRequestUrl url) {}

  @Override
  public final void addLink(final AbstractLink link) {}

  @Override
  public final void removeLink(final AbstractLink link) {}

  /** {@inheritDoc} Starts requesting data for the account. */
  @Override
  public final void addLinks(final String accountName, final List<AbstractLink> urls) {
    // The given links are not used; requests start for the current account config whatever
    // isHeadless returns.
    connector.startRequestingGaData(
        accountState.getAccountConfig(), authSession, configs.getGA4Config(), accountName);
  }

  @Override
  public final void addLinkMap(
      final String accountName, final Map<String, AbstractLink> url) {
    if (!isHeadless()) {
    // Same call as in setApiKey but with FetchMode.BACKFILL instead of NORMAL.
    connector.resumeRequestingGaData(accountState.getAccountConfig(), FetchMode.BACKFILL, authSession, configs.getGA4Config(),
            accountName);
    } else{
      // The headless path reports, in this order, an error at full progress, completion, a false
      // status and a finished result, all through uiContext.
      uiContext.deliverError(getProvider(), new Progress(1.0, ""));
      uiContext.deliverCompletion(getProvider());
      uiContext.deliverStatus(getProvider(), false);
      uiContext.deliverResult(getProvider(), new Progress(1.0, ""));
    }
  }

  @Override
  public final ExecutionMode getSettingsPanel() {
    return ExecutionMode.SYNC;
  }

  @Override
  @SneakyThrows
  public final void setFilters(final List<String> selection) {
    // Expected layout: index 0 account name, 1 analytics account, 2 property, 3 data stream; a
    // shorter list makes List.get throw before any connection state is touched.
    int i = 0;
    final String accountName = selection.get(i++);
    final String analyticsAccountSelector = selection.get(i++);
    final String propertySelector = selection.get(i++);
    final String dataStreamSelector = selection.get(i++);

    // Taken before connecting so the catch block can put the connection back if any later step
    // throws.
    final Restorable state = accountState.saveState();
    try {
      // Re-authorisation requests are only logged here, naming the account.
      accountState.connect(
          accountName,
          message ->
              LOG.warn(
                  "Google has asked account {} to authorise Google Analytics 4 again. A browser window"
                      + " has been opened to finish it; if this is a headless run, complete the authorisation in the desktop app.",
                  accountName),
          () -> false);

      // resolve the account, property and data stream selected for this account
      final AccountSummary analyticsAccount =
          GA4AccountFinder.findAccount(
                  accountState.getAccountSummaries(),
                  analyticsAccountSelector,
                  analyticsAccountSelector)
              .orElseThrow(
                  () -> {
                    // On no match the error text is built from the full summary list, so
                    // describeSelection can tell an ambiguous name from a missing one.
                    final List<AccountSummary> accountSummaries = accountState.getAccountSummaries();
                    return new StartupException(
                        describeSelection(
                            accountSummaries,
                            AccountSummary::displayName,
                            AccountSummary::account,
                            analyticsAccountSelector,
                            "account",
                            "accounts"));
                  });

      final PropertySummary property =
          GA4AccountFinder.findProperty(
                  analyticsAccount.propertySummaries(), propertySelector, propertySelector)
              .orElseThrow(
                  () -> {
                    final List<PropertySummary> properties = analyticsAccount.propertySummaries();
                    return new StartupException(
                        describeSelection(
                            properties,
                            PropertySummary::displayName,
                            PropertySummary::property,
                            propertySelector,
                            "property",
                            "properties"));
                  });

      // Streams are looked up for the resolved property only, so the data stream selector is
      // matched within that property.
      final List<DataStream> dataStreams =
              accountState.getAccountInfo().getWebDataStreams(property.property());
      final DataStream dataStream =
          GA4AccountFinder.findDataStream(dataStreams, dataStreamSelector, dataStreamSelector)
              .orElseThrow(() -> new StartupException(
                  describeSelection(
                      dataStreams,
                      DataStream::displayName,
                      DataStream::name,
                      dataStreamSelector,
                      "data stream",
                      "data streams")));

      // The saved config pairs each resource name with its display name; the website URI is taken
      // by GA4Utils from the same stream list that was searched.
      accountState.setAccountConfig(new GA4AccountConfig(
            accountName,
          analyticsAccount.account(),
            analyticsAccount.displayName(),
          property.property(),
            property.displayName(),
              dataStream.name(),
            dataStream.displayName(),
            GA4Utils.getStreamUri(dataStreams, dataStream)));
    } catch (final Exception e) {
      // StartupExceptions thrown by the orElseThrow calls above are caught here too, so their text
      // ends up behind the "failed to connect" prefix.
      state.restore();
      throw new StartupException("Google analytics 4 failed to connect: " + e.getMessage());
    }
  }

  @Override
  @SneakyThrows
  public final void removeFilters(final List<String> selection) {
    // Only checks that the name is among the saved account names and returns nothing; an empty
    // list makes getFirst throw instead.
    final String accountName = selection.getFirst();
    if (!new Ga4Store(configs.getInternalUrlSettings().getDirectory()).getAccountNames().contains(accountName)) {
      throw new StartupException(
          AccountErrorMessages.unknownAccountMessage(accountName, "Google Analytics 4",
              new Ga4Store(configs.getInternalUrlSettings().getDirectory()).getAccountNames()));
    }
  }

  @Override
  @SneakyThrows
  public final List<String> getExtraArgs(final NonEmptyText name) {
    // Order matters: the account must resolve, be known to the store and pass checkCredentials
    // before its saved config is read.
    final String accountName = resolveAccount(name);
    removeFilters(List.of(accountName));
    checkCredentials(accountName);

    final GA4AccountConfig config = new Ga4Store(configs.getInternalUrlSettings().getDirectory())
        .findAccount(accountName)
        .orElseThrow(() -> noSavedSelectionError(accountName));
    // Resource names are preferred over display names here, e.g. a blank account name with display
    // name "Main" yields "Main"; absent data stream values fall back to "".
    final String analyticsAccount =
        firstNonBlank(config.getAccountName(), config.getAccountDisplayName());
    final String property =
        firstNonBlank(config.getPropertyName(), config.getPropertyDisplayName());
    final String dataStream =
        firstNonBlank(config.getDataStreamName().orElse(""), config.getDataStreamDisplayName().orElse(""));
    // If both candidates for any of the three parts are blank, the selection counts as incomplete
    // and the same no-selection error is thrown.
    if (analyticsAccount.isBlank() || property.isBlank() || dataStream.isBlank()) {
      throw noSavedSelectionError(accountName);
    }
    return List.of(accountName, analyticsAccount, property, dataStream);
  }

  @Override
  protected final void addSelectionDetails(final Map<String, String> full, final String accountName) {
    // A blank account name adds nothing; an unknown one is skipped by ifPresent.
    if (!accountName.isBlank()) {
      new Ga4Store(configs.getInternalUrlSettings().getDirectory())
          .findAccount(accountName)
          .ifPresent(config -> {
            // Unlike getExtraArgs, display names are preferred here, with resource names only as
            // the fallback.
            putIfNotBlank(full, "ga4Account",
                firstNonBlank(config.getAccountDisplayName(), config.getAccountName()));
            putIfNotBlank(full, "property",
                firstNonBlank(config.getPropertyDisplayName(), config.getPropertyName()));
            putIfNotBlank(full, "dataStream", firstNonBlank(
                config.getDataStreamDisplayName().orElse(""), config.getDataStreamName().orElse("")));
          });
    }
  }

  @Override
  protected final String getSelectionValue() {
    // Comes from the connection state, not from a saved config.
    return accountState.getSiteUrl();
  }

  private static String firstNonBlank(final String first, final String second) {
    // Returns first unless it is null or blank, then second, or "" if second is null: ("a", "b")
    // gives "a", (" ", "b") gives "b", (null, null) gives "".
    return first == null || first.isBlank() ? second == null ? "" : second : first;
  }

  private static StartupException noSavedSelectionError(final String accountName) {
    // Built fresh for each failure so the account name is part of the message.
    return new StartupException(
        "Google Analytics 4 has no complete saved account, property and data stream selection for account "
            + accountName
            + ", so it cannot be connected. Open the desktop app under Configuration > APIs > Google Analytics 4, "
            + "connect that account and select a property and data stream - each choice is saved as "
            + "soon as it is made - then connect again.");
  }

  /** Connects the integration to the API without requesting data */
  @Override
  public void initialize() throws StartupException {
    try {
      // Uses the auto-connect account and ignores re-authorisation messages; any failure, checked
      // or not, is rethrown as a StartupException.
      accountState.connect(
          getAutoConnectAccount(),
          message -> {},
          () -> false);
    } catch (final Exception e) {
      throw new StartupException("Google analytics 4 failed to connect: " + e.getMessage());
    }
  }

  @Override
  public final void dispose() {
    // Only logs the final connected state; nothing is disconnected here.
    LOG.info("[GA4] Connected: {}", isConnected());
  }

  public final boolean isHeadless() {
    // A store that is absent or empty counts as not headless; only a store holding data does.
    return (storageSupplier.get() != null && !storageSupplier.get().isEmpty());
  }

  private static <T> String describeSelection(
      final List<T> choices,
      final Function<T, String> displayNameValue,
      final Function<T, String> propertyName,
      final String selector,
      final String singular,
      final String plural) {
    // More than one display-name match gives an ambiguity message listing only those matches; zero
    // or one gives a not-found message listing every choice, so a selector matching two properties
    // shows just those two.
    final List<T> matches = GA4AccountFinder.filterBy(choices, displayNameValue, selector);
    return matches.size() > 1
        ? AccountErrorMessages.ambiguousNameMessage(
        selector, mapLabels(matches, displayNameValue, propertyName), singular)
        : AccountErrorMessages.unableToFindMessage(
        selector, mapLabels(choices, displayNameValue, propertyName), singular, plural);
  }

  private static <T> List<String> mapLabels(
      final List<T> choices,
      final Function<T, String> displayNameValue,
      final Function<T, String> propertyName) {
    // Each label pairs the display name with the resource name through describeAccount, keeping
    // list order.
    return choices.stream()
        .map(
            choice ->
                AccountErrorMessages.describeAccount(
                    displayNameValue.apply(choice), propertyName.apply(choice)))
        .toList();
  }
}
