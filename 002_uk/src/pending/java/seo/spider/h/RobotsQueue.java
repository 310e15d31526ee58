package seo.spider.h;

public interface RobotsQueue {

	/**
	 * For ExecutorRobotsQueue, this returns at once and the callback runs later.
	 */
	void submit(RobotsFileQuery aQuery);

	void stop();

}
