package uk.co.mivotor.seospider.api.moz;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.beans.property.SimpleObjectProperty;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.ConfigStore;
import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;
import seo.spider.links.ConfigLinks;

import uk.co.mivotor.seospider.storage.EntryStore;
import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.AbstractApiConnector;
import uk.co.mivotor.seospider.api.ApiSwitchController;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.seospider.api.execution.ExecutionMode;
import uk.co.mivotor.seospider.api.moz.MozApi;
import uk.co.mivotor.seospider.api.moz2.MozAccountType;
import uk.co.mivotor.seospider.api.moz2.MozRequestManager;
import uk.co.mivotor.seospider.api.outcome.ApiRequestUrl;
import uk.co.mivotor.seospider.api.outcome.ApiRequestEngine;
import uk.co.mivotor.seospider.api.request.ApiRequestQueueStats;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.api.moz.MozAccessLevelSetting;
import uk.co.mivotor.seospider.ui.crawl_config.api.moz.MozApiKeySetting;
import uk.co.mivotor.utils.settings.SettingsSection;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.utils.GuiTests;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Every queue operation is handed to one single-thread executor, so the request engine is only
 * touched from that thread and calls run in submission order.
 */
public class ServiceKeys extends AbstractApiConnector {
    private static final Logger LOG = LogManager.getLogger(ServiceKeys.class);

    /**
     * Written by setAccessToken and read by accessTokenFrom outside test runs.
     */
    private static String accessTokenKey = "moz.accesstoken";
    /**
     * The level is written with toString and parsed back with valueOf, so the two must agree or
     * readAccessLevel falls back to FREE.
     */
    private static final String accessLevelKey = "moz.accesslevelkey";
    /**
     * Written by setRunning and read by isActive.
     */
    private static final String autoConnectKey = "moz.auto_connect";

    private final MozApi client;
    private final MozRequestManager metricsProvider;
    private final ApiRequestEngine delegate;
    private final Executor executor;
    /**
     * disconnect points the Moz API URL at this address.
     */
    private static final String testResponseUrl = "http://localhost:1234/crawl_loading_test_data/moz/response.php";

    public ServiceKeys(CrawlSessionResults results, Supplier spiderUrlSupplier, ApiSwitchController apiCrawlStateUpdater) {
        super(API.API_MOZSCAPE, "MozLogo.png", results.getSpiderConfig(), apiCrawlStateUpdater);
        client = new MozApi();
        // The access level is passed as a method reference, so the request manager reads the
        // current level on each use.
        metricsProvider = new MozRequestManager(results.getSpiderConfig(), this::getAccessLevel, spiderUrlSupplier);
        // The crawl session is looked up each time the supplier is called, not once here.
        Supplier<EntryStore> crawlUrlSupplier = () -> results.getSession(DiffType.CRAWL).getUrlStore().getMozList();
        BooleanSupplier isPaused = () -> results.getSession(DiffType.CRAWL).getCrawlController().isPausedOrIdle();
        delegate = new ApiRequestEngine(metricsProvider, crawlUrlSupplier, isPaused);
        // One thread, so queued engine operations never overlap and keep their submission order.
        executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("MozService"));
    }

    /**
     * The token is set on the client before the check runs, even if validation later fails. The
     * request manager gets the token only after a pass. The consumer always runs on the executor
     * thread, after the connection handler.
     */
    public final void fetchAccount(final String s, final Consumer<ValidationResult> consumer) {
        client.setAccessToken(s);
        executor.execute(() -> {
            ValidationResult v;
            if ((v = client.checkAccessToken()).isValid()) {
                // A failed check does not clear a connected flag set by an earlier pass.
                this.connected.set(true);
                this.metricsProvider.setAccessToken(s);
                this.apiSwitch.enable();
            } else {
                this.apiSwitch.disableWithMessage(v.getMessage());
            }
            consumer.accept(v);
        });
    }

    public final String getAccessToken() {
        return accessTokenFrom(settings);
    }

    public static String accessTokenFrom(final ConfigStore config) {
        // In development or debug mode a fixed placeholder token is returned instead of the stored
        // one.
        if (GuiTests.areRunning() || ApiManager.isTestMode()) {
            return "x";
        }
        return config.getString(accessTokenKey, "");
    }

    public MozAccountType getAccessLevel() {
        // Debug mode forces PAID only outside development; in development the stored level is
        // read.
        if (!GuiTests.areRunning() && ApiManager.isTestMode()) {
            return MozAccountType.PAID;
        }
        return this.readAccessLevel();
    }

    public final void setAccessLevel(final MozAccountType mozAccountType) {
        // Once this is stored, getAccessLevel returns it, except in test mode outside GUI tests.
        this.settings.setString(accessLevelKey, mozAccountType.toString());
    }

    public final ApiRequestQueueStats getAccountInfo() {
        return delegate.getStatusReporter();
    }

    @Override
    public void connect() {
        // Despite its name, this only cancels the request engine and sends nothing to Moz.
        delegate.cancel();
    }

    @Override
    public final void disconnect() {
        // The API URL is changed through a static call, not on this instance's client.
        MozApi.setApiUrl(testResponseUrl);
    }

    @Override
    public boolean isAvailable() {
        // Always true, whether or not a token has been checked.
        return true;
    }

    @Override
    public final void onShow() {
        // Runs on the executor, so the reset is applied only after the work already queued. The
        // busy flag is cleared only after that.
        this.executor.execute(() -> {
            this.delegate.reset();
            this.config.getMozConfig().setEnabled(false);
        });
    }

    @Override
    public final void onHide() {
        this.executor.execute(this.delegate::pause);
    }

    @Override
    public final void reload() {
        this.executor.execute(this.delegate::spiderComplete);
    }

    @Override
    public final void addUrl(final ApiRequestUrl request) {
        this.executor.execute(() -> this.delegate.submitRequest(request));
    }

    @Override
    public final void addLink(final AbstractLink data) {
        this.executor.execute(() -> this.delegate.submitPage(data));
    }

    @Override
    public final void removeLink(final AbstractLink data) {
        this.executor.execute(() -> this.delegate.removePage(data));
    }

    @Override
    public final void addLinks(final String crawlId, final List<AbstractLink> urls) {
        // crawlId is not passed on to the engine.
        this.executor.execute(() -> this.delegate.submitBatch(urls));
    }

    @Override
    public final void addLinkMap(final String crawlId, final Map<String, AbstractLink> urls) {
        this.executor.execute(() -> this.delegate.submitPages(urls));
    }

    @Override
    public void clearLinks() {
        // Only the enabled flag is set; no token check is made here.
        this.config.getMozConfig().setEnabled(true);
    }

    @Override
    public boolean isSettingsValid() {
        // True after clearLinks and false once a queued onShow task has run.
        return this.config.getMozConfig().isEnabled();
    }

    @Override
    public final void setApiKey(final String crawlId) {
        // The crawlId argument is not used.
        this.executor.execute(this.delegate::resume);
    }

    @Override
    public final void refresh() {
        this.executor.execute(this.delegate::stop);
    }

    // Settings
    @Override
    public final List<SettingsSection> createPanels(CrawlConfigContext configContext, CrawlSessionResults results,
            ApiManager apiManager) {
        // Both settings share one property, so a change of access level in one is visible to the
        // other.
        SimpleObjectProperty<MozAccountType> typeProperty = new SimpleObjectProperty<>(getAccessLevel());
        // The first panel is given this connector, so it can check tokens through fetchAccount.
        return List.of(
            new MozApiKeySetting(configContext, this, typeProperty),
            new MozAccessLevelSetting(configContext, typeProperty)
        );
    }

    @Override
    public final Optional<String> getHelpUrl() {
        return Optional.of(ConfigLinks.moz);
    }

    @Override
    public final ExecutionMode getSettingsPanel() {
        return ExecutionMode.ASYNC;
    }

    @Override
    public final void setFilters(final List<String> list) {
        // An empty verdict consumer is passed, so the outcome is reported only through the
        // connection handler.
        this.fetchAccount(accessTokenFrom(this.settings), verdict -> {});
    }

    @Override
    public final void removeFilters(final List<String> list) {}

    @Override
    public final boolean isActive() {
        // Auto-connect needs both the stored flag and a non-blank token.
        return this.settings.getBoolean(autoConnectKey, false) && !accessTokenFrom(this.settings).isBlank();
    }

    @Override
    public void initialize() {
        // Checks the stored token, or "x" in test runs. The result is ignored and is seen only
        // through apiSwitch and the connected flag.
        this.fetchAccount(accessTokenFrom(this.settings), verdict -> {});
    }

    @Override
    public final void dispose() {
        // Logging the access level calls readAccessLevel, which may rewrite an unknown stored
        // value as FREE.
        LOG.info("[Moz] Connected: {}, Access Level: {}, {}", this.isConnected(), this.getAccessLevel(), this.delegate.getStatusReporter());
    }

    @Override
    public final void setRunning(final boolean b) {
        this.settings.setBoolean(autoConnectKey, b);
    }

    public final void setAccessToken(final String s) {
        // The client keeps its old token until fetchAccount is called with the new one.
        this.settings.setString(accessTokenKey, s);
    }

    /**
     * The engine and the request manager must both get the callbacks before any results arrive,
     * because reportResult calls the callback without a null check.
     */
    public final void setCallbacks(final ApiCallback apiRequestCallbacks) {
        this.delegate.setListener(apiRequestCallbacks);
        this.metricsProvider.setCallback(apiRequestCallbacks);
    }

    /**
     * An unknown stored value falls back to FREE and is written back, so the warning appears only
     * once.
     */
    private MozAccountType readAccessLevel() {
        // FREE is also returned when nothing is stored, because it is the default passed to
        // getString.
        var accessLevel = MozAccountType.FREE;
        try {
            // valueOf needs an exact, case-sensitive constant name.
            accessLevel = MozAccountType.valueOf(this.settings.getString(accessLevelKey, MozAccountType.FREE.toString()));
        } catch (final IllegalArgumentException illegalArgumentException) {
            LOG.warn("Unknown MozAccessLevel found, resetting to free");
            // The fallback is written back, so the next read parses cleanly.
            setAccessLevel(MozAccountType.FREE);
        }
        return accessLevel;
    }
}
