/*
 * Runnable that hands one finished RobotsDownloadResult to its listener, so that delivery runs on
 * whichever thread executes the task.
 */
package seo.spider.robots;

public final class RobotsDownloadTask implements Runnable {
	private RobotsDownloadListener listener;
	private RobotsDownloadResult result;

	public RobotsDownloadTask(RobotsDownloadListener listener, RobotsDownloadResult result) {
		this.listener = listener;
		this.result = result;
	}

	@Override
	public void run() {
		listener.onRobotsDownloaded(result);
	}
}
