/*
 * Ties one JavaFX node to the crawl view callbacks. Setting a data source disables the node and
 * clear enables it again. setCallback runs the given action at once, and every other callback does
 * nothing. The details tab binds its toolbar through this class.
 */
package uk.co.mivotor.seospider.ui.languageerrors;

import javafx.scene.Node;

import seo.spider.config.SegmentInfo;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.CrawlStatus2;
import seo.spider.ui.CrawlViewApi;

import uk.co.mivotor.utils.progress.Action;

final class ErrorTabListener implements CrawlViewApi {

	private final Node node;

	ErrorTabListener(Node node) {
		this.node = node;
	}

	@Override
	public void setDataSource(CrawlStatus2 status) {
		node.setDisable(true);
	}

	@Override
	public void clear() {
		node.setDisable(false);
	}

	@Override
	public void refresh() {
		// No UI update
	}

	@Override
	public void setCallback(Action action) {
		action.call();
	}

	@Override
	public void reset() {
		// No UI update
	}

	@Override
	public void export() {
		// No UI update
	}

	@Override
	public void setFilter(CrawlEvent e) {
		// No UI update
	}

	@Override
	public void update() {
		// No UI update
	}

	@Override
	public void setSegment(SegmentInfo info) {
		// No UI update
	}
}
