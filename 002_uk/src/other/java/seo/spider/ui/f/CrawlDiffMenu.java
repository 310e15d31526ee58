/*
 * Specialises the inherited menu builder for a crawl-diff configuration. One override fills a
 * JavaFX menu by calling inherited helpers in a fixed sequence. The other returns a fixed list of
 * entries built from a dropdown, a crawl configuration and a switch listener.
 */
package seo.spider.ui.f;

import java.util.List;

import javafx.scene.control.Menu;

import seo.spider.ui.id1277451959;
import seo.spider.ui.id1338526059;
import seo.spider.ui.id1826366424;

final class CrawlDiffMenu extends id1986286646
{
	/**
	 * Holds no state of its own: all four dependencies go unchanged to the superclass.
	 */
	CrawlDiffMenu(final id1338526059 sf,
				  final uk.co.mivotor.seospider.ui.crawl_config.id1434253325 crawlConfig,
				  final id1277451959 fileMenu,
				  final uk.co.mivotor.seospider.api.id284993349 apiClient)
	{
		super(sf, crawlConfig, fileMenu, apiClient);
	}

	/**
	 * Starts the menu with the "crawldiff.configuration.title" key, then applies each helper in
	 * this order. The source is passed only to the helper near the end.
	 */
	@Override
	public final void id1986286646(final Menu menu, final Menu apiMenu, final seo.spider.ui.id1088717679 source)
	{
		this.id1986286646(menu, "crawldiff.configuration.title");
		this.id1986286646(menu);
		this.id142006137(menu);
		this.id(menu);
		this.id234677204(menu);
		this.id1434253325(menu);
		this.id247932021(menu);
		this.id499292051(menu);
		this.id1491090013(menu);
		this.id1702790497(menu);
		this.id896187477(menu);
		this.id185793919(menu);
		this.id1986286646(menu, source);
		this.id406866189(menu);
		this.id945878610(menu);
		this.id2017611188(menu);
	}

	/**
	 * List.of keeps this order in an immutable sixteen-element list and throws
	 * NullPointerException if any helper returns null.
	 */
	@Override
	public final List<uk.co.mivotor.utils.e.b.id2017611188> id1986286646(final uk.co.mivotor.utils.e.b.id1702790497 dropdown,
												final uk.co.mivotor.seospider.ui.crawl_config.id crawlConfig,
												final id1826366424 switchListener)
	{
		return List.of(
				this.id(dropdown, crawlConfig),
				this.id406866189(dropdown, crawlConfig),
				this.id185793919(dropdown, crawlConfig),
				this.id1986286646(crawlConfig, switchListener),
				this.id499292051(crawlConfig),
				this.id247932021(crawlConfig),
				this.id1434253325(crawlConfig),
				this.id234677204(crawlConfig),
				this.id(crawlConfig),
				this.id406866189(crawlConfig),
				this.id185793919(crawlConfig),
				this.id142006137(dropdown, crawlConfig),
				this.id1986286646(dropdown, crawlConfig),
				this.id142006137(dropdown, crawlConfig, switchListener),
				this.id142006137(crawlConfig),
				this.id1986286646(crawlConfig));
	}
}
