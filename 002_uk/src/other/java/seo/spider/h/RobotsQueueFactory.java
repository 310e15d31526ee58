package seo.spider.h;

import seo.spider.robots.SiteOrigins;
import seo.spider.g.RobotsDownloadDispatcher;
import seo.spider.robots.RobotsQueryExecutor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import seo.spider.config.SpiderConfig;

/**
 * Factory for creating Robots Queues
 */
public final class RobotsQueueFactory {

	public static RobotsQueryExecutor create(SpiderConfig aConfig, seo.spider.spider.UrlRequester aSpider) {
		// Set up the executor
		ExecutorService relatedContentExecutor = Executors.newSingleThreadExecutor(new uk.co.mivotor.utils.threads.NamedThreadFactory("RobotsMain"));
		
		// Set up the lookup handler and its asynchronous result consumer
		SiteOrigins lookupHandler = new SiteOrigins(aConfig, aSpider);
		id247932021 aspcInvoker = new RobotsDownloadDispatcher(lookupHandler, relatedContentExecutor);
		// The handler and the consumer refer to each other, so the consumer is attached after both
		// exist.
		lookupHandler.id1986286646(aspcInvoker);
		
		// Set up the queue
		return new RobotsQueryExecutor(lookupHandler, relatedContentExecutor);
	}
}
