/*
 * Implements the crawl callbacks for a command-line run. Most callbacks do nothing. Read failures,
 * cancellations, stopped analysis and one message event set a status string and pass it straight
 * to the wrapped controller. Low-resource events only record the status, which reaches the
 * controller when id406866189 runs. id1248119542 reaches the controller only while no status is
 * held, so the shared status field decides which path a run takes.
 */
package uk.co.mivotor.seospider.e;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.spider.SpiderPerformance;
import seo.spider.spider.id1494061527;
import seo.spider.spider.ReadFailure;
import seo.spider.spider.id1822181302;
import seo.spider.spider.id475717657;
import seo.spider.spider.SpiderController;
import seo.spider.spider.LowResource;
import seo.spider.spider.SpiderProgress;
import seo.spider.spider.id990626564;

import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.RateLimitedLogger;

/**
 * Records the latest status message from crawl events and passes it to the controller. Most
 * callbacks are deliberately empty.
 */
public class CliSpiderListener implements SpiderController {

	/**
	 * The wrapped controller, set once in the constructor; every reported status goes to it.
	 */
	private final id896187477 controller;
	/**
	 * Starts null and is only overwritten, never cleared, so once any callback sets it,
	 * id1248119542 no longer reaches the controller.
	 */
	private String status;
	private static final Logger LOG = LogManager.getLogger(CliSpiderListener.class);
	/**
	 * Static, so all instances share it; SpiderProgress events are logged through it rather than
	 * through LOG directly.
	 */
	private static final RateLimitedLogger logThrottle = new RateLimitedLogger(LOG, 1);

	public CliSpiderListener(final id896187477 controller) {
		this.controller = controller;
	}

	public void id1248119542() {
		// The controller is called only when no status was recorded earlier.
		if (status == null) controller.id762949364();
	}

	public void id1986286646() {
	}

	public final void id1986286646(final SpiderProgress event) {
		// The whole event object is handed to the throttled logger.
		logThrottle.log(event);
	}

	public final void id1986286646(final SpiderPerformance event) {
	}

	public void id142006137() {
	}

	public final void id1986286646(final String message) {
	}

	public void id185793919() {
	}

	public final void id1986286646(final LowResource event) {
		// Only low disk space and low memory set a status here. It is passed on later, at 497, not
		// at once.
		if (event == LowResource.LOW_DISK_SPACE) {
			status = "Disk usage too high";
		} else if (event == LowResource.LOW_MEMORY) {
			status = "Low Memory";
		}
	}

	public void id406866189() {
		// The status may still be null if nothing set it.
		controller.id1986286646(status);
	}

	public void id1986286646(final Progress event) {
	}

	public void id() {
	}

	public void id234677204() {
	}

	public void id1434253325() {
	}

	public void id247932021() {
	}

	public final void id1986286646(final seo.spider.spider.CrawlFilePreamble event) {
		// Any event of this type makes the controller take this action, whatever the event holds.
		controller.id142006137().id1702790497();
	}

	public final void id1986286646(final id990626564 reason) {
	}

	public final void id1986286646(final ReadFailure loadCrawlMessage) {
		// The failure's own message becomes the status, replacing any earlier one.
		status = loadCrawlMessage.id1986286646();
		controller.id1986286646(status);
	}

	public void id945878610() {
		// The cancel text is looked up by message key, unlike the fixed English strings set
		// elsewhere.
		status = uk.co.mivotor.seospider.i18n.Messages.translate("dialog.readingfile.cancelled");
		controller.id1986286646(status);
	}

	public final void id185793919(final Progress event) {
	}

	public final void id1986286646(final id1494061527 event) {
	}

	public final void id1986286646(final id475717657 event) {
		// The event supplies the status text, which is forwarded at once.
		status = event.id142006137();
		controller.id1986286646(status);
	}

	public final void id1986286646(final id1822181302 reason) {
		// Fixed text, whatever the cancel reason holds.
		status = "Save Cancelled";
		controller.id1986286646(status);
	}

	public void id406866189(final Progress crawlInfo) {
		// Logged at info level directly, without the throttle used for SpiderProgress.
		LOG.info(crawlInfo);
	}

	public void id499292051() {
	}

	public void id1491090013() {
		// Forwarded at once, unlike the low-resource statuses.
		status = "Crawl Analysis Stopped";
		controller.id1986286646(status);
	}

	public void id1702790497() {
	}

	public void id896187477() {
	}

	public final void id142006137(final Progress event) {
	}

	public final void id142006137(String presetChosen) {
	}

	public final void id142006137(final ReadFailure loadCrawlMessage) {
	}

	public void id2017611188() {
	}

	public final void id(final Progress loadCrawlMessage) {

	}

	public void id995128248() {
	}

	public final void id1986286646(uk.co.mivotor.seospider.analysis.CrawlAnalysisTask reason) {
	}

	public void id284993349() {
	}

	public void id1088717679() {
	}

	public final void id234677204(final Progress event) {
	}

	public final void id1986286646(final boolean proxyStatus) {
	}

	public void id762949364() {
	}

	public final void id142006137(final SpiderProgress event) {
	}

	public void id1042291041() {
	}

	public void id2070281971() {
	}

	public void id1575318163() {
	}

	public void id1310657467() {
	}
}
