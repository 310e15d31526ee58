package uk.co.mivotor.seospider.ui.languageerrors;

import javafx.scene.Node;

import seo.spider.config.SegmentInfo;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.CrawlStartState;
import seo.spider.ui.CrawlViewApi;

import uk.co.mivotor.utils.progress.Action;

/**
 * Disables the given node for the length of a crawl; other crawl events leave it unchanged.
 */
final class ErrorTabListener implements CrawlViewApi {

	private final Node node;

	ErrorTabListener(Node node) {
		this.node = node;
	}

	@Override
	public void onCrawlStarted(CrawlStartState status) {
		node.setDisable(true);
	}

	@Override
	public void onCrawlFinished() {
		node.setDisable(false);
	}

	@Override
	public void onCrawlPaused() {
		// No UI update
	}

	/**
	 * Runs requested actions immediately on the calling thread.
	 */
	@Override
	public void onActionRequested(Action action) {
		action.call();
	}

	@Override
	public void onCrawlResumed() {
		// No UI update
	}

	@Override
	public void onDataChanged() {
		// No UI update
	}

	@Override
	public void onModeChanged(CrawlEvent e) {
		// No UI update
	}

	@Override
	public void onConfigChanged() {
		// No UI update
	}

	@Override
	public void onSegmentChanged(SegmentInfo info) {
		// No UI update
	}
}
