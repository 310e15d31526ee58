/*
 * Pairs one data source with its own request engine, so a caller can drive a page speed backend
 * through a single object. Key checks go to the source, listener registration goes to both, and
 * every queue or lifecycle call is forwarded to the engine, sometimes under a different name:
 * crawlQueueEmpty calls the engine's pause, while pause calls its stop and start calls its resume.
 */
package uk.co.mivotor.seospider.api.pagespeed;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import seo.spider.results.DiffType;
import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.seospider.api.ApiCallback;
import uk.co.mivotor.seospider.api.outcome.RequestManager;
import uk.co.mivotor.seospider.api.outcome.ApiRequestUrl;
import uk.co.mivotor.seospider.api.outcome.ApiRequestEngine;
import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.utils.utils.BooleanWithReason;

/**
 * Delegate to a request engine ({@link ApiRequestEngine}) and
 * a data source ({@link PageSpeedDataSource})
 * <p>
 * Used by {@link PageSpeedService} for actual API calls
 */
final class PageSpeedDelegate<T extends RequestManager & PageSpeedDataSource> {
	final T source;
	final ApiRequestEngine engine;

	PageSpeedDelegate(T dataSource, CrawlSessionResults results) {
		source = dataSource;
		// Both suppliers look up the CRAWL session each time they are called, so the engine sees
		// the session current at that moment rather than the one present at construction.
		Supplier cache = () -> results.getSession(DiffType.CRAWL).getApiStorage().getResults();
		BooleanSupplier persistence = () -> results.getSession(DiffType.CRAWL)
				.getOptions().isPersistEnabled();
		engine = new ApiRequestEngine(source, cache, persistence);
	}

	public BooleanWithReason verifyKey(String apiKey) {
		return source.verifyKey(apiKey);
	}

	void setListener(ApiCallback apiClientCallback) {
		engine.setListener(apiClientCallback);
		source.setListener(apiClientCallback);
	}

	void cancel() {
		engine.cancel();
	}

	void resetEngine() {
		engine.reset();
	}

	void crawlQueueEmpty() {
		engine.pause();
	}

	void onSpiderComplete() {
		engine.spiderComplete();
	}

	void addRequest(ApiRequestUrl request) {
		engine.submitRequest(request);
	}

	void addUrl(AbstractLink data) {
		engine.submitPage(data);
	}

	void removeUrl(AbstractLink data) {
		engine.removePage(data);
	}

	void addPriorityUrls(List<AbstractLink> records) {
		engine.submitBatch(records);
	}

	void addBackFillUrls(Map<String, AbstractLink> records) {
		engine.submitPages(records);
	}

	void start() {
		engine.resume();
	}

	void pause() {
		engine.stop();
	}
}
