package uk.co.mivotor.seospider.api.pagespeed;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;

import uk.co.mivotor.seospider.api.ApiRequestCallbacks;
import uk.co.mivotor.seospider.api.queue.AiHandler;
import uk.co.mivotor.seospider.api.queue.ApiQueueItem;
import uk.co.mivotor.seospider.api.queue.ApiRequestEngine;
import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.utils.utils.Verdict;

/**
 * Delegate to a request engine ({@link ApiRequestEngine}) and
 * a data source ({@link PageSpeedDataSource})
 * <p>
 * Used by {@link PageSpeedService} for actual API calls
 */
final class PageSpeedDelegate<T extends AiHandler & PageSpeedDataSource> {
	/**
	 * Both the request engine and callers reach the same source object, so state set on it is
	 * shared.
	 */
	final T source;
	final ApiRequestEngine engine;

	PageSpeedDelegate(T dataSource, ResultsManager results) {
		source = dataSource;
		// Cache and persistence are read lazily through the results manager on each use, so the
		// engine sees the current crawl storage rather than the one present at construction.
		Supplier cache = () -> results.getStorage(CrawlStorageType.CRAWL).getApiStorage().getResults();
		BooleanSupplier persistence = () -> results.getStorage(CrawlStorageType.CRAWL)
				.getOptions().isPersistEnabled();
		engine = new ApiRequestEngine(source, cache, persistence);
	}

	public Verdict verifyKey(String apiKey) {
		return source.verifyKey(apiKey);
	}

	/**
	 * The engine and the source must both get the callbacks; the source reports results and
	 * failures through its own copy.
	 */
	void setListener(ApiRequestCallbacks apiClientCallback) {
		engine.setApiClient(apiClientCallback);
		source.setListener(apiClientCallback);
	}

	void cancel() {
		engine.cancel();
	}

	void resetEngine() {
		engine.resetEngine();
	}

	void crawlQueueEmpty() {
		engine.crawlQueueEmpty();
	}

	void onSpiderComplete() {
		engine.onSpiderComplete();
	}

	void addRequest(ApiQueueItem request) {
		engine.addRequest(request);
	}

	void addUrl(AbstractCacheableData data) {
		engine.addUrl(data);
	}

	void removeUrl(AbstractCacheableData data) {
		engine.removeUrl(data);
	}

	void addPriorityUrls(List<AbstractCacheableData> records) {
		engine.addPriorityUrls(records);
	}

	void addBackFillUrls(Map<String, AbstractCacheableData> records) {
		engine.addBackFillUrls(records);
	}

	void start() {
		engine.start();
	}

	void pause() {
		engine.pause();
	}
}
