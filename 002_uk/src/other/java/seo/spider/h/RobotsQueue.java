/*
 * Queue contract that takes fetch requests through submit and is ended by stop.
 */
package seo.spider.h;

import seo.spider.robots.FetchRequest;

public interface RobotsQueue {

	void submit(FetchRequest aQuery);

	void stop();

}
