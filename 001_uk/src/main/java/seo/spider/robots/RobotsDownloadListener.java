package seo.spider.robots;

/**
 * Called when a robots.txt download request is complete.
 */
public interface RobotsDownloadListener {
	/**
	 * SiteOrigins implements this to answer the queries that were waiting on the download.
	 */
	void onRobotsDownloaded(RobotsDownloadResult result);
}
