package seo.spider.g;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import seo.spider.config.SpiderConfig;
import seo.spider.spider.AsyncUrlChecker;
import uk.co.mivotor.utils.concurrent.NamedThreadFactory;

/**
 * Builds a RobotsManager whose queries run on one single-threaded executor named "RobotsMain". The
 * same executor is handed to the download dispatcher.
 */
public final class RobotsManagerFactory {

    public static RobotsManager create(final SpiderConfig spiderConfig, final AsyncUrlChecker asyncUrlChecker){
        final ExecutorService executorService = Executors.newSingleThreadExecutor(new NamedThreadFactory("RobotsMain"));
        final RobotsTxtManager delegate = new RobotsTxtManager(spiderConfig, asyncUrlChecker);
        final RobotsManager robotsManager = new RobotsManager(delegate, executorService);
        // The listener is attached after construction because the dispatcher needs the already
        // built delegate.
        delegate.setDownloadListener(new RobotsDownloadDispatcher(delegate, executorService));
        return robotsManager;
    }
}
