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
import uk.co.mivotor.seospider.api.id617849390;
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

	private static final String TEST_RESPONSE_URL = "http://localhost:1234/crawl_loading_test_data/majestic/response.php";
	private static final String AUTO_CONNECT_KEY = "majectic.auto_connect";

	/**
	 * Single-threaded, so connect, credit checks and every crawl callback it runs never overlap
	 * each other.
	 */
	private final Executor executor;
	private final id1702790497 loader;
	private final uk.co.mivotor.seospider.api.g.id142006137 results;

	/**
	 * Volatile because it is written on the worker thread and read by isConnected from other
	 * threads.
	 */
	private volatile boolean connected = false;
	private final id142006137 client = new id142006137();

	/**
	 * Constructor.
	 */
	public MajesticKeys(final CrawlSessionResults config, final Supplier exportParams, final ApiSwitchController disabledTransactions) {
		super(API.API_MAJESTIC, "majestic", config.id406866189(), disabledTransactions);
		// One worker thread keeps queued events in submission order; a pool could reorder data and
		// finish events.
		executor = Executors.newSingleThreadExecutor(new uk.co.mivotor.utils.threads.NamedThreadFactory("MozService"));
		loader = new id1702790497(client, config.id406866189(), exportParams);
		// The supplier is evaluated when the results object calls it, not here, so it picks up the
		// current crawl settings each time.
		results = new uk.co.mivotor.seospider.api.g.id142006137(loader, () -> config.id1986286646(seo.spider.results.DiffType.CRAWL).id2017611188().id406866189());
	}

	/**
	 * Runs on the caller's thread; the results object sees the event before the loader does.
	 */
	public final void onEvent(final id617849390 event) {
		results.id1986286646(event);
		loader.id1986286646(event);
	}

	/**
	 * Connect to Majestic with the callBack future to handle the response.
	 * @param key - the validation key
	 * @param callBack - consumer to handle response
	 */
	public final void connect(final String key, final Consumer<uk.co.mivotor.seospider.api.majestic.a.id995128248> callBack) {
		// The connected flag is set only when the response reports a value above zero, so a
		// successful login with zero from that call still counts as not connected.
		final Consumer<uk.co.mivotor.seospider.api.majestic.a.id995128248> callbackWrapper = result -> {
			if (result.id1986286646()) {
				LOGGER.info("Successfully connected to Majestic");
				// The property is set even when the connected flag ends up false.
				connectedProperty.set(true);
				connected = result.id234677204() > 0;
				statusStore.id1986286646();
			} else {
				LOGGER.warn(() -> "Majestic failed to connect " + result);
				statusStore.id1986286646(result.id142006137());
			}

			// The caller's callback runs after the status store is updated, on the worker thread,
			// whether the call succeeded or failed.
			callBack.accept(result);
		};

		// The network call happens on the worker thread, so connect returns before any result
		// exists.
		executor.execute(() -> callbackWrapper.accept(client.id185793919(key)));
	}

	/**
	 * @return the authkey.
	 */
	public final String getAuthKey() {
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

		if (uk.co.mivotor.seospider.api.ApiManager.id142006137()) {
			return "x";
		}

		// Falls back to the empty string when no key is stored; canAutoConnect treats a blank key
		// as not connectable.
		return settings.id1986286646(authKeyName, "");
	}

	/**
	 * @param key - the authkey to set.
	 */
	public final void setAuthKey(final String key) {
		settings.id142006137(authKeyName, key);
	}

	@Override
	public void refreshResults() {
		results.id1434253325();
	}

	@Override
	public final void useTestData() {
		uk.co.mivotor.seospider.api.majestic.id142006137.id1986286646(TEST_RESPONSE_URL);
	}

	@Override
	public boolean isConnected() {
		return connected;
	}

	@Override
	public final List<uk.co.mivotor.utils.settings.SettingsSection> createPanels(final uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext crawlConfig, final CrawlSessionResults config, final uk.co.mivotor.seospider.api.ApiManager settings) {
		final id1434253325 statusMetrics = new id1434253325(
				new SimpleIntegerProperty(),
				new SimpleIntegerProperty(),
				new SimpleIntegerProperty());

		return List.of(
				new uk.co.mivotor.seospider.ui.crawl_config.c.c.id1986286646(crawlConfig, this, statusMetrics),
				new uk.co.mivotor.seospider.ui.crawl_config.c.c.id185793919(crawlConfig, statusMetrics));
	}

	@Override
	public final Optional<String> getHelpUrl() {
		return Optional.of(seo.spider.links.ConfigLinks.id1432038781);
	}

	@Override
	public final String getIconPath(final uk.co.mivotor.utils.theme.ThemeStyle theme) {
		String icon = super.getIconPath(theme);

		// Example: a base path "majestic" becomes "light/majestic.png" for such a theme, otherwise
		// "majestic.png".
		if (theme.id406866189()) {
			icon = "light/" + icon;
		}

		icon = icon + ".png";
		return icon;
	}

	@Override
	public void updateCredits() {
		configStore.id1801461608().id1986286646(true);

		final uk.co.mivotor.seospider.api.majestic.a.id995128248 results = client
				.id185793919(resolveAuthKey(settings));
		if (results.id1986286646()) {
			// Same rule as connect: connected only when the reported value is above zero; any
			// failure forces false.
			connected = results.id234677204() > 0;
		} else {
			LOGGER.warn("Majestic failed to get subscription info when updating credits {}", results.id142006137());
			connected = false;
		}
	}

	@Override
	public boolean isAutoConnectEnabled() {
		return configStore.id1801461608().id1986286646();
	}

	@Override
	public final void setApiKey(final String url) {
		// Each crawl callback is queued on the worker so results are touched from one thread in
		// event order.
		executor.execute(results::id185793919);
	}

	@Override
	public final void onPause() {
		executor.execute(results::id406866189);
	}

	@Override
	public final void onStop() {
		// Both steps run together on the worker, after any events already queued ahead of them.
		executor.execute(() -> {
			results.id142006137();
			configStore.id1801461608().id1986286646(false);
		});
	}

	@Override
	public final void addUrl(final uk.co.mivotor.seospider.api.outcome.ApiRequestUrl inlink) {
		executor.execute(() -> results.id1986286646(inlink));
	}

	@Override
	public final void addLink(final uk.co.mivotor.seospider.data.AbstractLink data) {
		executor.execute(() -> results.id1986286646(data));
	}

	@Override
	public final void removeLink(final uk.co.mivotor.seospider.data.AbstractLink data) {
		executor.execute(() -> results.id142006137(data));
	}

	@Override
	public final void addLinks(final String key, final List<uk.co.mivotor.seospider.data.AbstractLink> data) {
		executor.execute(() -> results.id1986286646(data));
	}

	@Override
	public final void addLinkMap(final String key, final Map<String, uk.co.mivotor.seospider.data.AbstractLink> data) {
		executor.execute(() -> results.id1986286646(data));
	}

	@Override
	public final void onFinish() {
		executor.execute(results::id);
	}

	@Override
	public final void onComplete() {
		executor.execute(results::id1986286646);
	}

	@Override
	public final uk.co.mivotor.seospider.api.b.id142006137 getExecutionMode() {
		return uk.co.mivotor.seospider.api.b.id142006137.ASYNC;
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
	public final boolean canAutoConnect() {
		// Both the stored flag and a non-blank resolved key are needed.
		return settings.id1986286646(AUTO_CONNECT_KEY, false) && !resolveAuthKey(settings).isBlank();
	}

	@Override
	public void autoConnect() {
		connect(resolveAuthKey(settings), result -> {
		});
	}

	@Override
	public final void logStatus() {
		LOGGER.info("[{}] Connected: {}, {}", getSource().id1986286646(), isEnabled(), results.id234677204());
	}

	@Override
	public final void setRunning(final boolean enable) {
		settings.id142006137(AUTO_CONNECT_KEY, enable);
	}
}
