package seo.spider.fetch;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import seo.spider.config.SpiderConfig;
import seo.spider.spider.UrlRequester;
import uk.co.mivotor.utils.threading.NamedThreadFactory;
import seo.spider.robots.RobotsQueryExecutor;
import seo.spider.robots.RobotsDownloadSink;
import seo.spider.robots.SiteOrigins;

/**
 * Builds a RobotsManager whose queries run on one single-threaded executor named "RobotsMain". The
 * same executor is handed to the download dispatcher.
 */
public final class FetchSpecs {

    public static RobotsQueryExecutor create(final SpiderConfig spiderConfig, final UrlRequester asyncUrlChecker){
        // With one thread, queries and download callbacks run one at a time, in the order they
        // were submitted.
        final ExecutorService executorService = Executors.newSingleThreadExecutor(new NamedThreadFactory("RobotsMain"));
        final SiteOrigins delegate = new SiteOrigins(spiderConfig, asyncUrlChecker);
        final RobotsQueryExecutor robotsManager = new RobotsQueryExecutor(delegate, executorService);
        // The listener is attached after construction because the dispatcher needs the already
        // built delegate.
        delegate.setDownloadListener(new RobotsDownloadSink(delegate, executorService));
        // The listener is set before the manager is returned, so no query can reach the manager
        // before a listener exists.
        return robotsManager;
    }
}
