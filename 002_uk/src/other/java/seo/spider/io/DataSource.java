package seo.spider.io;

/**
 * Use to indicate where data was collected from.
 */
public enum DataSource {
	/**
	 * Read from file on disk.
	 */
	DISK,
	/**
	 * Read from the internet.
	 */
	INTERNET;
}
