package uk.co.mivotor.seospider.ui.languageerrors;

import javafx.scene.Node;

import seo.spider.config.SegmentInfo;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.CrawlStatus2;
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
	public void onStatusChanged(CrawlStatus2 status) {
		node.setDisable(true);
	}

	@Override
	public void onClear() {
		node.setDisable(false);
	}

	@Override
	public void onRefresh() {
		// No UI update
	}

	/**
	 * Runs requested actions immediately on the calling thread.
	 */
	@Override
	public void runWhenReady(Action action) {
		action.call();
	}

	@Override
	public void onReset() {
		// No UI update
	}

	@Override
	public void onExport() {
		// No UI update
	}

	@Override
	public void onModeChanged(CrawlEvent e) {
		// No UI update
	}

	@Override
	public void onUpdate() {
		// No UI update
	}

	@Override
	public void onSegmentChanged(SegmentInfo info) {
		// No UI update
	}
}
