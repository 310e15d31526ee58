/*
 * Base for labels showing crawl statistics: subclasses rewrite the shared label in update, and
 * getNode always returns that same label.
 */
package uk.co.mivotor.ui.crawloverview.responsetimes;

import javafx.scene.Node;
import javafx.scene.control.Label;

import seo.spider.results.CrawlSessionResults;

abstract class StatsCell {
	protected final Label label = new Label();
	protected final CrawlSessionResults result;

	StatsCell(CrawlSessionResults result) {
		this.result = result;
	}

	abstract void update(int segmentCount);

	final Node getNode() {
		return label;
	}
}
