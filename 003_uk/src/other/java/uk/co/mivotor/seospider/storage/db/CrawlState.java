/*
 * Three package-private crawl states: stopped, started and torn down.
 */
package uk.co.mivotor.seospider.storage.db;

enum CrawlState {
	CRAWL_STOPPED,
	CRAWL_STARTED,
	TORN_DOWN
}
