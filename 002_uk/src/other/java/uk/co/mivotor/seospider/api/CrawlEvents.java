/*
 * Callbacks for crawl start, stop and reset, and for batches of URLs, removed clusters, a result
 * sink and queues.
 */
package uk.co.mivotor.seospider.api;

import java.util.Collection;

public interface CrawlEvents {

	void onStart(API api);
	void onStop();
	void onReset();

	void onStart(API api, String url);
	void update(Collection<id995128248> urls);
	void refresh(Collection<id995128248> urls);
	void remove(Collection<id995128248> clusters);
	void update(ResultSink sink);
	void update(id475717657 queue);
	void update(seo.spider.spider.id896187477 linkQueue);

}
