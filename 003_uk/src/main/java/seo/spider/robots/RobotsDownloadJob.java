package seo.spider.robots;

import java.net.URL;

import seo.spider.config.SpiderConfig;
import seo.spider.spider.UrlRequester;

/**
 * Work to handle fetching the remote robots.txt file for a host
 */
public final class RobotsDownloadJob implements Runnable {
    private final SpiderConfig spiderConfig;
    private final UrlRequester userAgentConfig;
    private final RobotsDownloadListener downloadListener;

    private final URL url;
    private final String key;

    /**
     * Nothing is checked here. A null listener only fails in run, after the download has already
     * been done.
     */
    public RobotsDownloadJob(final SpiderConfig spiderConfig, final UrlRequester userAgentConfig,
                          final RobotsDownloadListener downloadListener, final URL url, final String key) {
        this.spiderConfig = spiderConfig;
        this.userAgentConfig = userAgentConfig;
        this.downloadListener = downloadListener;
        this.url = url;
        this.key = key;
    }

    @Override
    public final void run() {
        // Runs on a worker thread; the result is handed to the listener, which is null if none was
        // ever set on the manager.
        final RobotsPolicy robotsTxt =
                RobotsOverrideFactory.createFromUrl(url, spiderConfig, userAgentConfig);
        // The URL and key travel with the parsed policy, so the result alone shows which download
        // it answers.
        final RobotsDownloadResult result =
                new RobotsDownloadResult(url, key, robotsTxt);
        // When the listener is a RobotsDownloadSink, this call only queues the result on the
        // manager's executor.
        downloadListener.onRobotsDownloaded(result);
    }
}
