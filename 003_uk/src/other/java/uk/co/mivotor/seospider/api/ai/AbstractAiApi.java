/*
 * Adapts an AI provider store and an ApiRequestEngine to the API-connection interface. Almost
 * every queue operation is handed to a single-threaded executor named after the API type, so
 * engine calls run one at a time, in the order they were submitted. processResult uses the same
 * thread to validate a value against the store and update the connection state. applyConfig passes
 * one callbacks object to both the engine and the store. The enabled flag is a boolean in the
 * shared config, stored under the provider id.
 */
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
import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;

import uk.co.mivotor.seospider.api.API;
import uk.co.mivotor.seospider.api.AbstractApiConnection;
import uk.co.mivotor.seospider.api.ApiRequestCallbacks;
import uk.co.mivotor.seospider.api.StatusListener;
import uk.co.mivotor.seospider.api.execution.ExecutionMode;
import uk.co.mivotor.seospider.api.queue.ApiRequestEngine;
import uk.co.mivotor.seospider.api.queue.AiRequest2;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.utils.ThreadUtils;
import uk.co.mivotor.utils.ui.theme.ColourScheme;
import uk.co.mivotor.utils.utils.Verdict;

public abstract class AbstractAiApi<I extends AiInfo<I>> extends AbstractApiConnection {

    private static final Logger logger = LogManager.getLogger(AbstractAiApi.class);

    /**
     * Single worker thread. Every engine mutation except cancel in close goes through it, so the
     * engine is never touched by two of these methods at once.
     */
    private final Executor executor;
    private final ApiRequestEngine worker;

    protected final AbstractAiProvider<I> aiStore;

    protected AbstractAiApi(API apiType, AbstractAiProvider<I> aiProvider, String description,
                            ResultsManager results, Supplier storageSupplier,
                            StatusListener statusListener) {
        super(apiType, description, results.getConfig(), statusListener);
        executor = Executors.newSingleThreadExecutor(new ThreadUtils.NamedThreadFactory(apiType.getName()));
        this.aiStore = aiProvider;
        // The engine treats the spider as complete once the crawl storage status is no longer
        // active. This is re-evaluated on each call, not captured at construction.
        BooleanSupplier spiderComplete = () -> !results.getStorage(CrawlStorageType.CRAWL).getStatus().isActive();
        worker = new ApiRequestEngine(aiStore, storageSupplier, spiderComplete);
    }


    /**
     * The same callbacks object serves as the engine's API client and as the store's result
     * writer.
     */
    public final void applyConfig(ApiRequestCallbacks clientCallbacks) {
        worker.setApiClient(clientCallbacks);
        aiStore.setResultWriter(clientCallbacks);
    }

    protected abstract String getTopic();

    protected abstract String getProviderId();


    /**
     * Validates the given value on the worker thread, updates the connection state and passes the verdict on.
     */
    public final void processResult(String result, Consumer<Verdict> errorConsumer) {
        // Runs on the worker thread, so validation is ordered after any queued engine work. On
        // success the value is removed from the store, the connection is marked connected and the
        // handler closed; otherwise the handler receives the failure detail.
        executor.execute(() -> {
            Verdict verdict = aiStore.validate(result);
            if (verdict.getPassed()) {
                aiStore.remove(result);
                connected.set(true);
                connectionHandler.close();
            } else {
                connectionHandler.handle(verdict.getDetail());
            }
            // The consumer is called on both outcomes, on the worker thread, with the same
            // verdict.
            errorConsumer.accept(verdict);
        });
    }

    @Override
    public void close() {
        worker.cancel();
    }

    @Override
    public boolean isConnected3() {
        // Reports connected only when the store's config count is non-zero, independent of the
        // connected flag set in processResult.
        return aiStore.getConfig().getCount() != 0;
    }

    @Override
    public final void resetStore() {
        aiStore.flush();
    }

    @Override
    public final void startWorker() {
        // Each of these lifecycle methods only queues the named engine method on the worker thread
        // and returns without waiting.
        executor.execute(worker::resetEngine);
    }

    @Override
    public final void stopWorker() {
        executor.execute(worker::crawlQueueEmpty);
    }

    @Override
    public final void pauseWorker() {
        executor.execute(worker::onSpiderComplete);
    }

    @Override
    public final void submitRequest(AiRequest2 request) {
        executor.execute(() -> worker.addRequest(request));
    }

    @Override
    public final void submitData(AbstractCacheableData data) {
        executor.execute(() -> worker.addUrl(data));
    }

    @Override
    public final void removeItem(AbstractCacheableData data) {
        executor.execute(() -> worker.removeUrl(data));
    }

    @Override
    public final void submitList(String topic, List<AbstractCacheableData> pageData) {
        executor.execute(() -> worker.addPriorityUrls(pageData));
    }

    @Override
    public final void submitMap(String topic, Map<String, AbstractCacheableData> valueMap) {
        executor.execute(() -> worker.addBackFillUrls(valueMap));
    }

    @Override
    public final void refresh(String apiTopic) {
        executor.execute(() -> {
            // When the store does not support images the engine is reset before starting;
            // otherwise start runs on the existing engine state.
            if (!aiStore.supportsImages()) {
                worker.resetEngine();
            }
            worker.start();
        });
    }

    @Override
    public final void flush() {
        executor.execute(worker::pause);
    }

    @Override
    public final ExecutionMode getMode() {
        return ExecutionMode.ASYNC;
    }


    @Override
    public final void subscribe(List<String> keys) {
        // The topic string is validated through processResult with a no-op consumer, so the keys
        // are not used and the verdict is discarded.
        processResult(getTopic(), r -> {
        });
    }

    @Override
    public final void unsubscribe(List<String> keys) {
    }

    @Override
    public final boolean isEnabled() {
        // Reads the boolean stored under the provider id, defaulting to false; setBusy writes that
        // same key.
        return apiConfig.getBoolean(getProviderId(), false);
    }

    @Override
    public final void setBusy(boolean active) {
        apiConfig.setBoolean(getProviderId(), active);
    }

    @Override
    public void resubscribe() {
        processResult(getTopic(), r -> { });
    }

    @Override
    public final String getDisplayName(ColourScheme colourScheme) {
        String name = super.getDisplayName(colourScheme);
        // For example, a light scheme turns "OpenAI" into "light/OpenAI"; other schemes keep the
        // parent's name.
        if (colourScheme.isLight()) {
            name = "light/" + name;
        }
        return name;
    }


    @Override
    public final void logConnection() {
        logger.info("[{}] Connected: {}, {}", getApiType().getType(), isConnected(),
                worker.getQueueStats());
    }
}
