/*
 * Runnable that hands one download result to a listener, so delivery can be run on whichever
 * executor or thread the caller submits it to.
 */
package seo.spider.g;

import seo.spider.robots.RobotsDownloadResult;

/**
 * Work to deliver a download to the manager
 */
public final class RobotsDownloadTask implements Runnable {
    private RobotsDownloadListener listener;

    private RobotsDownloadResult result;

    public RobotsDownloadTask (final RobotsDownloadListener listener, final RobotsDownloadResult result) {
        this.listener = listener;
        this.result = result;
    }

    @Override
    public final void run() {
        listener.onDownloaded(result);
    }
}
