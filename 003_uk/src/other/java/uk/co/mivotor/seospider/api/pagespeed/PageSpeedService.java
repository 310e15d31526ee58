/*
 * Connects the crawler to page speed data, choosing between a remote API client and a local
 * Lighthouse provider from the stored data source setting. Each backend is wrapped in its own
 * delegate, and one of them is active at a time; connect and the constructor switch which one.
 * Queue and lifecycle calls from the crawl are handed to a single-thread executor, so they reach
 * the active delegate one after another in the order they were submitted. Credentials, the data
 * source and auto connect are read from and written to the API config.
 */
package uk.co.mivotor.seospider.api.pagespeed;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.AppDataLocation;
import seo.spider.results.ResultsManager;
import seo.spider.urls.ConfigHelpUrls;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.AbstractApiConnection;
import uk.co.mivotor.seospider.api.ApiCrawlStateUpdater;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.ApiRequestCallbacks;
import uk.co.mivotor.seospider.api.execution.ExecutionMode;
import uk.co.mivotor.seospider.api.lighthouse.LighthouseRunner;
import uk.co.mivotor.seospider.api.lighthouse.PageSpeedLighthouseProvider;
import uk.co.mivotor.seospider.api.pagespeed.client.PageSpeedClient;
import uk.co.mivotor.seospider.api.queue.AiHandler;
import uk.co.mivotor.seospider.api.queue.ApiQueueItem;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.storage.StringPool;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.tabs.pagespeed.PageSpeedSettingsTab;
import uk.co.mivotor.seospider.ui.crawl_config.pagespeed.PageSpeedTab;
import uk.co.mivotor.utils.config.section.ButtonAwareSetting;
import uk.co.mivotor.utils.threads.NamedThreadFactory;
import uk.co.mivotor.utils.utils.Environment;
import uk.co.mivotor.utils.utils.ProductDirs;
import uk.co.mivotor.utils.utils.Verdict;

public class PageSpeedService extends AbstractApiConnection {
	private static final Logger LOG = LogManager.getLogger(PageSpeedService.class);

	/**
	 * One worker thread; key checks and all engine work are serialized on it.
	 */
	private final Executor executor;
	private final PageSpeedDelegate<PageSpeedApiClient> apiDelegate;
	private final PageSpeedDelegate<PageSpeedLighthouseProvider> lighthouseDelegate;

	// selected depending on data source config
	private PageSpeedDelegate<? extends AiHandler> activeDelegate;
	/**
	 * Source of the last key check that passed; cleared by disconnect, so getLastSource is empty
	 * until the next successful connect.
	 */
	private PageSpeedSource lastSource;

	public PageSpeedService(ResultsManager results, Supplier<StringPool> stringPoolSupplier, ProductDirs productDirs,
	                        ApiCrawlStateUpdater crawlStateUpdater) {
		super(API.API_PAGE_SPEED, "PSILogo.png", results.getConfig(), crawlStateUpdater);

		executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("PageSpeedService"));
		apiDelegate = new PageSpeedDelegate<>(
				new PageSpeedApiClient(results.getConfig(), stringPoolSupplier), results
		);
		lighthouseDelegate = new PageSpeedDelegate<>(
				new PageSpeedLighthouseProvider(productDirs, results.getConfig(), stringPoolSupplier), results
		);

		// Picks the delegate from the saved setting so activeDelegate is set before any queue call
		// arrives.
		selectDelegate(getDataSource(apiConfig));
	}

	public final String getApiKey() {
		return getApiKey(apiConfig);
	}

	public static String getApiKey(AppDataLocation apiConfig) {
		// When Environment.isDevelopment or ApiManager.isDebug is true a fixed non-blank key is
		// returned, so the blank-key checks in isConfigured and shouldAutoConnect pass without a
		// stored key.
		if (Environment.isDevelopment() || ApiManager.isDebug()) {
			return "x";
		}
		return apiConfig.get("PSI.secretkey", "");
	}

	public static boolean isConfigured(AppDataLocation apiConfig) {
		// Only a blank key for a non-local source outside development counts as unconfigured; a
		// local source needs no key.
		if (!Environment.isDevelopment() &&
				getDataSource(apiConfig) != PageSpeedSource.LOCAL && getApiKey(apiConfig).isBlank()) {
			return false;
		}
		return true;
	}

	public static Verdict checkCredentials(AppDataLocation apiConfig) {
		if (getDataSource(apiConfig) == PageSpeedSource.LOCAL) {
			// local data source is checked through Lighthouse
			return LighthouseRunner.defaultConfig();
		}
		PageSpeedClient client = new PageSpeedClient();
		return client.analyzeUrl(getApiKey(apiConfig));
	}

	public final void connect(PageSpeedSource source, String apiKey, Consumer<Verdict> callback) {
		// Switches the delegate on the caller's thread, before the check runs, so tasks queued
		// after this call already target the new source. The callback then runs on the executor
		// thread whether the check passed or failed.
		selectDelegate(source);
		executor.execute(() -> {
			Verdict verdict = activeDelegate.verifyKey(apiKey);

			if (verdict.getPassed()) {
				connected.set(true);
				connectionHandler.onConnected();
				lastSource = source;
			} else {
				connectionHandler.onError(verdict.getDetail());
			}
			callback.accept(verdict);
		});
	}

	public final Optional<PageSpeedSource> getLastSource() {
		return Optional.ofNullable(lastSource);
	}

	public final void setDataSource(PageSpeedSource source) {
		apiConfig.set("PSI.datasource", source.name());
	}

	public final PageSpeedSource getDataSource() {
		return getDataSource(apiConfig);
	}

	private static PageSpeedSource getDataSource(AppDataLocation location) {
		// A missing setting defaults to REMOTE, and an unrecognized stored name makes valueOf
		// throw IllegalArgumentException, which also falls back to REMOTE.
		String name = location.get("PSI.datasource", PageSpeedSource.REMOTE.name());
		PageSpeedSource source;
		try {
			source = PageSpeedSource.valueOf(name);
		} catch (IllegalArgumentException e) {
			source = PageSpeedSource.REMOTE;
		}
		return source;
	}

	public final int getConcurrentRequests() {
		// Read from the Lighthouse provider regardless of which delegate is active.
		return lighthouseDelegate.source.getConcurrentRequests();
	}

	public final void setConcurrentRequests(int concurrentRequests) {
		lighthouseDelegate.source.setConcurrentRequests(concurrentRequests);
	}

	@Override
	public void cancelRequests() {
		activeDelegate.cancel();
	}

	@Override
	public final void disconnect() {
		lastSource = null;
		super.disconnect();
	}

	@Override
	public final void resetDisconnected() {
		// Queued behind pending engine work, so the reset and the disabling of the connection
		// state happen after earlier submissions have run.
		executor.execute(() -> {
			activeDelegate.resetEngine();
			settings.getConnectionState().setEnabled(false);
		});
	}

	public final void setApiKey(String key) {
		apiConfig.set("PSI.secretkey", key);
	}

	@Override
	public final void useLocalEndpoint() {
		PageSpeedClient.setEndpoint("http://localhost:1234/crawl_loading_test_data/pagespeed/response.php");
	}

	@Override
	public boolean isDefaultEnabled() {
		return true;
	}

	@Override
	public final List<ButtonAwareSetting> createSettings(ConfigContext setting, ResultsManager results,
	                                                     ApiManager apiManager) {
		return List.of(new PageSpeedSettingsTab(setting, this), new PageSpeedTab(setting));
	}

	@Override
	public final Optional<String> getHelpUrl() {
		return Optional.of(ConfigHelpUrls.pagespeedIntegrationUrl);
	}

	@Override
	public final void onQueueEmpty() {
		// The method reference captures the delegate active at submission time, while the lambdas
		// below read activeDelegate when the task runs.
		executor.execute(activeDelegate::crawlQueueEmpty);
	}

	@Override
	public final void onCrawlComplete() {
		executor.execute(activeDelegate::onSpiderComplete);
	}

	@Override
	public final void addRequest(ApiQueueItem request) {
		executor.execute(() -> activeDelegate.addRequest(request));
	}

	@Override
	public final void addUrl(AbstractCacheableData data) {
		executor.execute(() -> activeDelegate.addUrl(data));
	}

	@Override
	public final void removeUrl(AbstractCacheableData data) {
		executor.execute(() -> activeDelegate.removeUrl(data));
	}

	@Override
	public final void addPriorityUrls(String selector, List<AbstractCacheableData> records) {
		// The selector is not passed on; the records go to the engine as one batch.
		executor.execute(() -> activeDelegate.addPriorityUrls(records));
	}

	@Override
	public final void addBackFillUrls(String selector, Map<String, AbstractCacheableData> records) {
		executor.execute(() -> activeDelegate.addBackFillUrls(records));
	}

	@Override
	public void enableConnection() {
		settings.getConnectionState().setEnabled(true);
	}

	@Override
	public boolean isConnectionEnabled() {
		return settings.getConnectionState().isEnabled();
	}

	@Override
	public final void startRequests(String label) {
		// Starting maps to the delegate's start, which resumes its engine; the label is not used.
		executor.execute(() -> activeDelegate.start());
	}

	@Override
	public final void pauseEngine() {
		executor.execute(activeDelegate::pause);
	}

	@Override
	public final ExecutionMode getExecutionMode() {
		return ExecutionMode.ASYNC;
	}

	@Override
	public final void reconnect(List<String> warnings) {
		// Reuses the stored source and key; the verdict is ignored here, and success or failure is
		// reported only through connectionHandler.
		connect(getDataSource(apiConfig), getApiKey(apiConfig), verdict -> {//ignore
		});
	}

	@Override
	public final void onDataLoaded(List<String> errors) {
	}

	@Override
	public final boolean shouldAutoConnect() {
		// Auto connect needs an API key, unless the data source is local.
		return apiConfig.get("PSI.auto_connect", false)
				&& (!getApiKey(apiConfig).isBlank() || getDataSource(apiConfig) == PageSpeedSource.LOCAL);
	}

	@Override
	public void connectNow() {
		connect(getDataSource(apiConfig), getApiKey(apiConfig), bResult -> {//ignore
		});
	}

	@Override
	public final void logStatus() {
		// Queue statistics come from whichever delegate is currently active.
		LOG.info("[PageSpeed] Connected: {}, Data Source: {}, {}",
				isConnected(),
				getDataSource(apiConfig),
				activeDelegate.engine.getQueueStats()
		);
	}

	@Override
	public final void setAutoConnect(boolean autoConnect) {
		apiConfig.set("PSI.auto_connect", autoConnect);
	}

	public final void setListener(ApiRequestCallbacks callback) {
		// Registered on both delegates so switching the data source does not leave the newly
		// active one without a listener.
		apiDelegate.setListener(callback);
		lighthouseDelegate.setListener(callback);
	}

	private void selectDelegate(PageSpeedSource dataSource) {
		// A null source leaves the current delegate in place; LOCAL selects Lighthouse and every
		// other source the API client.
		if (dataSource != null) {
			activeDelegate = dataSource == PageSpeedSource.LOCAL ? lighthouseDelegate : apiDelegate;
		}
	}
}
