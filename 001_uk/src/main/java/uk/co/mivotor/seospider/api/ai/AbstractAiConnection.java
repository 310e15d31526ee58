package uk.co.mivotor.seospider.api.ai;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.ai.AiInfo;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.AbstractApiConnector;
import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.seospider.api.ApiSwitch;
import uk.co.mivotor.seospider.api.execution.ExecutionMode;
import uk.co.mivotor.seospider.api.outcome.ApiRequestEngine;
import uk.co.mivotor.seospider.api.outcome.ApiRequestUrl;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.theme.ThemeStyle;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import uk.co.mivotor.utils.utils.ValidationResult;

/**
 * Runs all engine work for one AI API on a single thread, so requests and state changes are
 * handled one at a time, in order.
 */
public abstract class AbstractAiConnection<I extends AiInfo<I>> extends AbstractApiConnector implements MetricsHandler {

	private static final Logger LOG = LogManager.getLogger(AbstractAiConnection.class);

	/**
	 * A single-thread executor; jobs passed to it never run concurrently.
	 */
	private final Executor executor;
	private final ApiRequestEngine engine;
	protected final AbstractAiProvider<I> client;
	/**
	 * Not final: handleMetrics adds to it and validate resets it on each successful connection.
	 */
	private TokenUsage metrics = new TokenUsage();

	protected AbstractAiConnection(API api, AbstractAiProvider<I> client, String about, CrawlSessionResults sessionResults, Supplier spiderRunning, ApiSwitch switchApi) {
		super(api, about, sessionResults.getSpiderConfig(), switchApi);
		this.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory(api.getName()));
		this.client = client;

		BooleanSupplier crawlInProgress = () -> sessionResults.getSession(DiffType.CRAWL).getCrawlController().isPausedOrIdle();

		engine = new ApiRequestEngine(this.client, spiderRunning, crawlInProgress);
	}

	/** Wires the caller-supplied callback into both the engine and the client. */
	public final void setCallback(ApiCallback callback) {
		engine.setListener(callback);
		client.setCallback(callback);
		// The client reports token usage back through handleMetrics.
		client.setMetricsHandler(this);
	}

	/** Validates {@code about} as an API key and, when valid, connects with it. */
	public final void validate(String about, Consumer<ValidationResult> callback) {
		executor.execute(() -> {
			// Runs on the executor thread, so the model-list request does not block the caller.
			ValidationResult result = client.listModels(about);

			if (!result.isValid()) {
				apiSwitch.disableWithMessage(result.getMessage());
			} else {
				// The key is stored only after listModels reports it valid.
				client.setApiKey(about);
				metrics.reset();
				connected.set(true);
				apiSwitch.enable();
			}

			// The callback is invoked in both outcomes, after the listener has been notified.
			callback.accept(result);
		});
	}

	/** Adds the given usage to the accumulated total. */
	@Override
	public void handleMetrics(TokenUsage metrics) {
		this.metrics.add(metrics);
	}

	/** Returns the token usage accumulated across every request. */
	public final TokenUsage getMetrics() { return metrics; }

	@Override
	public void connect() {
		engine.cancel();
	}

	@Override
	public boolean hasPrompts() {
		return client.getConfig().getPromptCount() != 0;
	}

	@Override
	public final void disconnect() {
		client.resetModels();
	}

	@Override
	public final void onShow() {
		// Posted to the executor so it runs only after earlier submitted work.
		executor.execute(engine::reset);
	}

	@Override
	public final void onHide() {
		executor.execute(engine::pause);
	}

	@Override
	public final void reload() {
		executor.execute(engine::spiderComplete);
	}

	@Override
	public final void addUrl(ApiRequestUrl request) {
		// The engine is given the executor to schedule the request on.
		engine.submitRequestOn(executor, request);
	}

	@Override
	public final void addLink(AbstractLink link) {
		engine.submitPageOn(executor, link);
	}

	@Override
	public final void removeLink(AbstractLink link) {
		executor.execute(() -> engine.removePage(link));
	}

	/** {@code about} is not used. */
	@Override
	public final void addLinks(String about, List<AbstractLink> pages) {
		executor.execute(() -> engine.submitBatch(pages));
	}

	/** {@code about} is not used. */
	@Override
	public final void addLinkMap(String about, Map<String, AbstractLink> pages) {
		executor.execute(() -> engine.submitPages(pages));
	}

	/** {@code about} is not used. */
	@Override
	public final void setApiKey(String about) {
		executor.execute(() -> {
			// Reset the engine first when the client is not supported.
			if (!client.isSupported())
				engine.reset();

			// resume always runs, after the reset when the client is not supported.
			engine.resume();
		});
	}

	@Override
	public final void refresh() {
		executor.execute(engine::stop);
	}

	@Override
	public final ExecutionMode getSettingsPanel() {
		return ExecutionMode.ASYNC;
	}

	/** Revalidates with the key the user has connected with; the given values are not used. */
	@Override
	public final void setFilters(List<String> allValues) {
		// The callback ignores the result; the outcome reaches the listener instead.
		validate(getApiKey(), (result) -> { });
	}

	/** Nothing to clear. */
	@Override
	public final void removeFilters(List<String> keys) { }

	@Override
	public final boolean isActive() {
		// Defaults to disabled when no preference has been saved.
		return settings.getBoolean(getPreferenceKey(), false);
	}

	@Override
	public final void setRunning(boolean enabled) {
		settings.setBoolean(getPreferenceKey(), enabled);
	}

	/** Revalidates with the key the user has connected with. */
	@Override
	public void initialize() {
		validate(getApiKey(), (result) -> { });
	}

	@Override
	public final String getIconPath(ThemeStyle theme) {
		String stylesheet = super.getIconPath(theme);

		if (theme.isDark())
			stylesheet = "light/" + stylesheet;

		return stylesheet;
	}

	@Override
	public boolean isRestricted() {
		return engine.isBusy();
	}

	@Override
	public final void dispose() {
		LOG.info("[{}] Connected: {}, {}", getProvider().getName(), isConnected(), engine.getStatusReporter());
	}

	/** Returns the API key the user has connected with. */
	protected abstract String getApiKey();

	/** Returns the preference key holding whether this API is enabled. */
	protected abstract String getPreferenceKey();

	@Override
	public boolean isAutoStart() {
		// Assumes getApiKey never returns null.
		return !getApiKey().isBlank();
	}

}
