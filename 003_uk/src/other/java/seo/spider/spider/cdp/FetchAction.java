package seo.spider.spider.cdp;

/**
 * No-argument callback that wraps one Fetch command so FetchRequestHandler can catch its failures.
 */
interface FetchAction {
	void run();
}
