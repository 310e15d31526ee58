/*
 * Groups six spider sub-sections into a single configuration page, passing the shared parent
 * context to each and the results and UI configs to the two that need them.
 */
package uk.co.mivotor.seospider.ui.crawl_config.n;

import java.util.List;
import java.util.function.Consumer;

import javafx.scene.Node;

import seo.spider.results.id1801461608;
import seo.spider.ui.id1338526059;

import uk.co.mivotor.utils.e.b.id2017611188;

/**
 * Container for all Configuration -> Spider-related config settings.
 *
 */
public final class SpiderConfigPane
		extends uk.co.mivotor.seospider.ui.crawl_config.id185793919 {
	/**
	 * List order sets the order of the sub-sections on the page. The onUpdate consumer is handed
	 * to the superclass unchanged.
	 */
	public SpiderConfigPane(
			final Consumer<id2017611188> onUpdate, final uk.co.mivotor.seospider.ui.crawl_config.id parent,
			final id1801461608 resultsConfig, final id1338526059 uiConfig
	) {
		super(
				"configuration.spider.title",
				
				uk.co.mivotor.seospider.w.id1986286646.id1986286646("configuration.spider.intro"),
				List.of(
						new id185793919(parent),
						new id406866189(parent),
						new SpiderLimitsPane(parent, resultsConfig),
						new id1434253325(parent),
						new id1986286646(parent),
						new id234677204(parent, uiConfig, false)
				),
				onUpdate
		);
	}

	@Override
	public final Node id() {
		return uk.co.mivotor.utils.V.e.id1986286646.id1986286646(uk.co.mivotor.utils.V.e.id185793919.COG);
	}
}
