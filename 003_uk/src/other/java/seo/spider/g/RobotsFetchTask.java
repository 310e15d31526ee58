/*
 * Runs a single robots.txt download as an SslRetryAction. Each attempt calls
 * RobotsFile.downloadRobots and stores its context, which callers read with getResult once
 * runWithRetry has returned.
 */
package seo.spider.g;

import java.net.URL;

import seo.spider.config.SpiderConfig;
import seo.spider.net.SslRetryAction;
import seo.spider.spider.AsyncUrlChecker;

public final class RobotsFetchTask extends SslRetryAction {

    private final URL url;
    private final SpiderConfig spiderConfig;
    private final AsyncUrlChecker asyncUrlChecker;
    private SpiderRobotsContext result;

    public RobotsFetchTask(final URL url, final SpiderConfig spiderConfig, final AsyncUrlChecker asyncUrlChecker) {
        this.url = url;
        this.spiderConfig = spiderConfig;
        this.asyncUrlChecker = asyncUrlChecker;
    }

    @Override
    protected final void attempt() {
        result = RobotsFile.downloadRobots(url, spiderConfig, asyncUrlChecker);
    }

    /**
     * Stays null if no attempt has returned normally.
     */
    public final SpiderRobotsContext getResult() {
        return result;
    }
}
