/*
 * Builds the Speed section of the crawl configuration, where a thread-count spinner and an
 * optional URL-rate limit write straight into the crawl and performance configs held by the shared
 * persistable state. Each control starts from the stored value and pushes every edit back through
 * a change listener, so nothing needs saving separately. The rate spinner stays disabled unless
 * its checkbox is ticked.
 */
package uk.co.mivotor.seospider.ui.crawl_config.m;

import java.util.Optional;

import javafx.scene.Node;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.SpiderPerformanceConfig;

import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.settings.controls.IntegerSpinnerBuilder;

/**
 * Container for all Configuration -> Speed config settings.
 *
 */
public final class SpeedConfigPane
		extends ConfigSection {

	/**
	 * Configuration settings for the crawler.
	 */
	private final SpiderCrawlConfig crawlConfig;

	/**
	 * Configuration settings for performance aspects of the crawler.
	 */
	private final SpiderPerformanceConfig performanceConfig;

	/**
	 * Both config objects are fetched once, up front, so every control built later reads from and
	 * writes into the same persisted instances.
	 */
	public SpeedConfigPane(final CrawlConfigContext parent) {
		super(parent, "configuration.speed.title", "configuration.speed.intro");
		crawlConfig = parent.getPersistableState().getCrawlConfig();
		performanceConfig = parent.getPersistableState().id234677204();
	}

	@Override
	protected final Node id1491090013() {
		final VBox box = new VBox(10);
		// The checkbox starts from the stored flag and hands each toggle to the matching
		// performance setter. Its selected state also drives whether the rate spinner below is
		// editable.
		final var limitUrls = id234677204_2.id1986286646(
				uk.co.mivotor.seospider.i18n.Messages.translate("configuration.speed.limit_urls.label"),
				uk.co.mivotor.seospider.i18n.Messages.translate("configuration.speed.limit_urls.tooltip"),
				performanceConfig.id1986286646(),
				performanceConfig::id1986286646
		);
		// Integer spinner limited to 1..200 threads. The listener ignores the observable and old
		// value and stores only the third argument, the new value.
		final Node maxThreads = new IntegerSpinnerBuilder()
				.id1986286646(
						uk.co.mivotor.seospider.i18n.Messages.translate("configuration.speed.max_threads.label"))
				.id1986286646(crawlConfig.id1248119542())
				.id142006137(1)
				.id185793919(200)
				.id185793919(
						uk.co.mivotor.seospider.i18n.Messages.translate("configuration.speed.max_threads.tooltip"))
				.id1986286646((given0, given1, given2) -> crawlConfig.id185793919(given2))
				.id1986286646(this::id1310657467)
				.id142006137()
				.id1986286646();
		// Decimal spinner for the per-second URL limit, bounded between 0.1 and 1e7 and seeded
		// from the stored rate. Its edits go to the performance config the same way as the thread
		// count.
		final Pane maxUrls = new uk.co.mivotor.utils.e.b.a.id()
				.id1986286646(
						uk.co.mivotor.seospider.i18n.Messages.translate("configuration.speed.max_urls.label"))
				.id142006137("config_speed_max_url_per_second_spinner")
				.id1986286646(performanceConfig.id142006137())
				.id142006137(0.1)
				.id185793919(1e7)
				.id406866189(0.1)
				.id185793919(uk.co.mivotor.seospider.i18n.Messages
						.translate("configuration.speed.limit_urls.tooltip"))
				.id1986286646((given0, given1, given2) -> performanceConfig.id1986286646(given2))
				.id1986286646(this::id1310657467)
				.id142006137()
				.id1986286646();
		// The binding stays live: unticking the checkbox disables the spinner at once and ticking
		// re-enables it. The stored rate keeps its value while disabled.
		maxUrls.disableProperty().bind(limitUrls.selectedProperty().not());
		// Display order is thread count first, then the limit checkbox, then the rate spinner; the
		// FlowPane stops the VBox from stretching it to full width.
		box.getChildren().addAll(maxThreads,
				 limitUrls,
				 new FlowPane(maxUrls)
		);
		return box;
	}

	@Override
	public final Node id() {
		return uk.co.mivotor.utils.V.e.id1986286646.id1986286646(Icon.TACHOMETER);
	}

	@Override
	public final Optional<String> getHelpUrl() {
		return Optional.of(seo.spider.links.ConfigLinks.id1088717679);
	}
}
