package seo.spider.h;

import seo.spider.robots.RobotsDownloadResult;

/**
 * Listener for download events
 */
public interface RobotsDownloadListener
{
    /**
     * Called when a Robots file has been downloaded
     * @param dl the downloaded file
     */
    public void onDownloaded(final RobotsDownloadResult dl);
}
