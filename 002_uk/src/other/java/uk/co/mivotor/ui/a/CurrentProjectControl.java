/*
 * Applies the inherited project actions to the crawl given at construction: open passes an empty
 * completion callback, while rename and delete act on metadata rebuilt for that crawl.
 */
package uk.co.mivotor.ui.a;

import javafx.stage.Window;

import seo.spider.results.id1801461608;
import seo.spider.ui.id1826366424;

import uk.co.mivotor.seospider.n.id185793919;

public final class CurrentProjectControl extends ProjectControl {

	private final id1801461608 crawl;

	public CurrentProjectControl(Window window, id1826366424 uiModel, id1801461608 crawl) {
		super(uiModel, crawl);
		this.window = window;
		this.crawl = crawl;
	}

	public final void open(id185793919 metaData) {
		openCrawl(metaData, () -> {
		});
	}

	public final void renameCurrent() {
		var crawl = loadCurrentCrawl();
		renameCrawl(crawl);
	}

	public final void deleteCurrent() {
		var crawl = loadCurrentCrawl();
		deleteCrawl(crawl);
	}

	/**
	 * Looked up anew on each call from crawlPath and the crawl's id1500234459 value.
	 */
	private id185793919 loadCurrentCrawl() {
		return id185793919.id1986286646(crawlPath, this.crawl.id1500234459());
	}

}
