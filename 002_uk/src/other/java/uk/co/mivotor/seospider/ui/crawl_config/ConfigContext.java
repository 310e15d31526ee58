/*
 * Bundles the objects that a crawl configuration dialog shares: the spider, the ui, the
 * id1193039905 config read from spider.id406866189(), and a SpiderConfigPersistableState built
 * from config.id142006137(). Each accessor returns the same stored instance, so all code holding
 * one context edits one state object.
 */
package uk.co.mivotor.seospider.ui.crawl_config;

import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.config.id1193039905;
import seo.spider.results.id1801461608;
import seo.spider.ui.id1277451959;

public final class ConfigContext {

	private final id1801461608 spider;
	private final id1277451959 ui;
	private final id1193039905 config;
	private final SpiderConfigPersistableState state;

	public ConfigContext(final id1801461608 spider, final id1277451959 ui) {
		this.spider = spider;
		this.config = spider.id406866189();
		this.state = new SpiderConfigPersistableState(config.id142006137());
		this.ui = ui;
	}

	public id1801461608 spider() {
		return spider;
	}

	public SpiderConfigPersistableState state() {
		return state;
	}

	public id1193039905 config() {
		return config;
	}

	public id1277451959 ui() {
		return ui;
	}

}
