package uk.co.mivotor.seospider.api.majestic;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.beans.property.SimpleIntegerProperty;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.ConfigStore;
import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.ApiSwitchController;
import uk.co.mivotor.seospider.api.AbstractApiConnector;
import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.seospider.api.majestic.anchors.MajesticSubscriptionInfo;
import uk.co.mivotor.seospider.api.outcome.ApiRequestEngine;
import uk.co.mivotor.utils.utils.GuiTests;

/**
 * Majestic integration; crawl events are queued onto one worker thread so result updates run in
 * arrival order.
 */
public class MajesticKeys extends AbstractApiConnector {
	/**
	 * Settings key under which the auth key is stored and read back by resolveAuthKey.
	 */
	private static String authKeyName = "majestic.authkey";

	/** Logger for this class. */
	private static final Logger LOGGER = LogManager.getLogger(MajesticKeys.class);

	/**
	 * disconnect points the client base URL at this address.
	 */
	private static final String TEST_RESPONSE_URL = "http://localhost:1234/crawl_loading_test_data/majestic/response.php";
	/**
	 * Settings already written by setRunning are read back under this exact string, so changing it
	 * loses the stored flag.
	 */
	private static final String AUTO_CONNECT_KEY = "majectic.auto_connect";

	/**
	 * Single-threaded, so connect, credit checks and every crawl callback it runs never overlap
	 * each other.
	 */
	private final Executor executor;
	private final MajesticApi loader;
	private final ApiRequestEngine results;

	/**
	 * Volatile because it is written on the worker thread and read by isAvailable from other
	 * threads.
	 */
	private volatile boolean connected = false;
	/**
	 * The same client instance is used by the loader and by the subscription checks in connect and
	 * clearLinks.
	 */
	private final MajesticApiClient client = new MajesticApiClient();

	/**
	 * Constructor.
	 */
	public MajesticKeys(final CrawlSessionResults config, final Supplier exportParams, final ApiSwitchController disabledTransactions) {
		super(API.API_MAJESTIC, "majestic", config.getSpiderConfig(), disabledTransactions);
		// One worker thread keeps queued events in submission order; a pool could reorder data and
		// finish events.
		executor = Executors.newSingleThreadExecutor(new uk.co.mivotor.utils.threading.NamedThreadFactory("MozService"));
		// The loader shares the client built above, so a base URL change made in disconnect also
		// affects its requests.
		loader = new MajesticApi(client, config.getSpiderConfig(), exportParams);
		// The supplier is evaluated when the results object calls it, not here, so it picks up the
		// current crawl settings each time.
		results = new ApiRequestEngine(loader, () -> config.getSession(seo.spider.results.DiffType.CRAWL).getUrlStore().getMajesticList(),
				() -> config.getSession(seo.spider.results.DiffType.CRAWL).getCrawlController().isPausedOrIdle());
	}

	/**
	 * Runs on the caller's thread; the results object sees the event before the loader does.
	 */
	public final void onEvent(final ApiCallback event) {
		// The results object is given the event before the loader subscribes to it.
		results.setListener(event);
		loader.subscribe(event);
	}

	/**
	 * Connect to Majestic with the callBack future to handle the response.
	 * @param key - the validation key
	 * @param callBack - consumer to handle response
	 */
	public final void connect(final String key, final Consumer<MajesticSubscriptionInfo> callBack) {
		// The connected flag is set only when the response reports a value above zero, so a
		// successful login with zero from that call still counts as not connected.
		final Consumer<MajesticSubscriptionInfo> callbackWrapper = result -> {
			if (result.isOk()) {
				LOGGER.info("Successfully connected to Majestic");
				// The property is set even when the connected flag ends up false.
				super.connected.set(true);
				this.connected = result.getTotalResUnits() > 0;
				apiSwitch.enable();
			} else {
				LOGGER.warn(() -> "Majestic failed to connect " + result);
				apiSwitch.disableWithMessage(result.describeError());
			}

			// The caller's callback runs after the status store is updated, on the worker thread,
			// whether the call succeeded or failed.
			callBack.accept(result);
		};

		// The network call happens on the worker thread, so connect returns before any result
		// exists.
		executor.execute(() -> callbackWrapper.accept(client.loadSubscriptionInfo(key)));
	}

	/**
	 * @return the authkey.
	 */
	public final String getAuthKey() {
		// Settings come from the base class; in test runs the stored key is bypassed.
		return resolveAuthKey(settings);
	}

	/**
	 * @param settings - settings to resolve from.
	 * @return the auth key to be used.
	 */
	public static String resolveAuthKey(final ConfigStore settings) {
		// Either check returning true makes the stored key irrelevant and "x" is returned instead.
		if (GuiTests.areRunning()) {
			return "x";
		}

		if (uk.co.mivotor.seospider.api.ApiManager.isTestMode()) {
			return "x";
		}

		// Falls back to the empty string when no key is stored; isActive treats a blank key
		// as not connectable.
		return settings.getString(authKeyName, "");
	}

	/**
	 * @param key - the authkey to set.
	 */
	public final void setAuthKey(final String key) {
		// Stored under the same key that resolveAuthKey reads, but test runs still resolve to "x".
		settings.setString(authKeyName, key);
	}

	@Override
	public void connect() {
		// Despite its name, this only cancels the request engine and sends nothing to Majestic.
		results.cancel();
	}

	@Override
	public final void disconnect() {
		// The base URL is changed through a static call, not on this instance's client.
		MajesticApiClient.setBaseUrl(TEST_RESPONSE_URL);
	}

	@Override
	public boolean isAvailable() {
		// Reports this class's volatile flag, which needs a positive unit count, not the base
		// class connected property.
		return connected;
	}

	@Override
	public final List<uk.co.mivotor.utils.settings.SettingsSection> createPanels(final uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext crawlConfig, final CrawlSessionResults config, final uk.co.mivotor.seospider.api.ApiManager settings) {
		// Three fresh properties are shared by both panels, so a value set in one panel is shown
		// in the other.
		final MetricCounts statusMetrics = new MetricCounts(
				new SimpleIntegerProperty(),
				new SimpleIntegerProperty(),
				new SimpleIntegerProperty());

		return List.of(
				new uk.co.mivotor.seospider.ui.crawl_config.majestic.MajesticAccountIntro(crawlConfig, this, statusMetrics),
				new uk.co.mivotor.seospider.ui.crawl_config.majestic.MajesticMetricsPanel(crawlConfig, statusMetrics));
	}

	@Override
	public final Optional<String> getHelpUrl() {
		return Optional.of(seo.spider.links.ConfigLinks.majestic);
	}

	@Override
	public final String getIconPath(final uk.co.mivotor.utils.theme.ThemeStyle theme) {
		String icon = super.getIconPath(theme);

		// Example: a base path "majestic" becomes "light/majestic.png" for such a theme, otherwise
		// "majestic.png".
		if (theme.isDark()) {
			icon = "light/" + icon;
		}

		icon = icon + ".png";
		return icon;
	}

	@Override
	public void clearLinks() {
		// Unlike connect, the subscription call below runs on the caller's thread, not on the
		// worker.
		config.getMajesticConfig().setEnabled(true);

		final MajesticSubscriptionInfo results = client
				.loadSubscriptionInfo(resolveAuthKey(settings));
		if (results.isOk()) {
			// Same rule as connect: connected only when the reported value is above zero; any
			// failure forces false.
			connected = results.getTotalResUnits() > 0;
		} else {
			LOGGER.warn("Majestic failed to get subscription info when updating credits {}", results.describeError());
			connected = false;
		}
	}

	@Override
	public boolean isSettingsValid() {
		// True after clearLinks and false once a queued onShow task has run.
		return config.getMajesticConfig().isEnabled();
	}

	@Override
	public final void setApiKey(final String url) {
		// Each crawl callback is queued on the worker so results are touched from one thread in
		// event order.
		executor.execute(results::resume);
	}

	@Override
	public final void refresh() {
		executor.execute(results::stop);
	}

	@Override
	public final void onShow() {
		// Both steps run together on the worker, after any events already queued ahead of them.
		executor.execute(() -> {
			results.reset();
			config.getMajesticConfig().setEnabled(false);
		});
	}

	@Override
	public final void addUrl(final uk.co.mivotor.seospider.api.outcome.ApiRequestUrl inlink) {
		executor.execute(() -> results.submitRequest(inlink));
	}

	@Override
	public final void addLink(final uk.co.mivotor.seospider.data.AbstractLink data) {
		executor.execute(() -> results.submitPage(data));
	}

	@Override
	public final void removeLink(final uk.co.mivotor.seospider.data.AbstractLink data) {
		executor.execute(() -> results.removePage(data));
	}

	@Override
	public final void addLinks(final String key, final List<uk.co.mivotor.seospider.data.AbstractLink> data) {
		// The key argument is not passed on.
		executor.execute(() -> results.submitBatch(data));
	}

	@Override
	public final void addLinkMap(final String key, final Map<String, uk.co.mivotor.seospider.data.AbstractLink> data) {
		// The key argument is not passed on.
		executor.execute(() -> results.submitPages(data));
	}

	@Override
	public final void onHide() {
		executor.execute(results::pause);
	}

	@Override
	public final void reload() {
		executor.execute(results::spiderComplete);
	}

	@Override
	public final uk.co.mivotor.seospider.api.execution.ExecutionMode getSettingsPanel() {
		return uk.co.mivotor.seospider.api.execution.ExecutionMode.ASYNC;
	}

	@Override
	public final void setFilters(final List<String> keys) {
		// The list is not used; the key always comes from settings and the result is discarded.
		connect(resolveAuthKey(settings), result -> {
		});
	}

	@Override
	public final void removeFilters(final List<String> keys) {
		// do nothing
	}

	@Override
	public final boolean isActive() {
		// Both the stored flag and a non-blank resolved key are needed.
		return settings.getBoolean(AUTO_CONNECT_KEY, false) && !resolveAuthKey(settings).isBlank();
	}

	@Override
	public void initialize() {
		// The result is discarded; the outcome is visible only through apiSwitch and the connected
		// flags.
		connect(resolveAuthKey(settings), result -> {
		});
	}

	@Override
	public final void dispose() {
		LOGGER.info("[{}] Connected: {}, {}", getProvider().getName(), isConnected(), results.getStatusReporter());
	}

	@Override
	public final void setRunning(final boolean enable) {
		// isActive reads this flag back, and it also needs a non-blank key.
		settings.setBoolean(AUTO_CONNECT_KEY, enable);
	}
}
