/*
 * Builds a crawl-config section holding a single option control made by
 * id234677204_2.id1986286646. The control shows the given label with a translated tooltip and
 * starts from rewritingConfig's current value. Each change writes the new value back into
 * rewritingConfig and raises the shared testTrigger flag.
 */
package uk.co.mivotor.seospider.ui.crawl_config.o;

import javafx.beans.property.BooleanProperty;
import javafx.scene.Node;

import seo.spider.config.SpiderURLReWritingConfig;

public final class UrlRewriteOptionsPane extends uk.co.mivotor.seospider.ui.crawl_config.ConfigSection {

	private final SpiderURLReWritingConfig rewritingConfig;

	private final String optionLabel;

	/**
	 * This class only ever sets this flag to true, never false.
	 */
	private final BooleanProperty testTrigger;

	public UrlRewriteOptionsPane(final uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext context, final SpiderURLReWritingConfig rewritingConfig, final String optionLabel, final BooleanProperty testTrigger) {

		super(context, "configuration.url_rewriting.options.title");

		this.rewritingConfig = rewritingConfig;
		this.optionLabel = optionLabel;
		this.testTrigger = testTrigger;
	}

	@Override
	protected final Node createContent() {
		// Changing the option updates the config first and then triggers the test pane, so the
		// retest sees the new setting.
		return id234677204_2.id1986286646(optionLabel, uk.co.mivotor.seospider.i18n.Messages.translate("configuration.url_rewriting.options.lowercase_urls.tooltip"),
				rewritingConfig.id1986286646(), (b) -> {
					rewritingConfig.id1986286646(b);
					// If the flag is already true, a ChangeListener sees no change from this set.
					testTrigger.setValue(true);
				});
	}
}
