/*
 * Assembles the search analytics tab as a vertical stack of three titled sub-sections: date range,
 * dimension filter and general settings. The sub-sections edit the SpiderGSCConfig from the
 * persistable UI state, while the date range tab also receives the one from the current crawl
 * config. Each is wrapped in a ConfigSectionListener with this tab as its parent.
 */
package uk.co.mivotor.seospider.ui.crawl_config.gsc;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.layout.VBox;

import seo.spider.config.SpiderGSCConfig;

import uk.co.mivotor.seospider.ui.crawl_config.ConfigSectionListener;
import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.AccountTabContext;
import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.DateRangeTab;
import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.GeneralSettingsTab;
import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.GoogleServiceTab;
import uk.co.mivotor.utils.settings.controls.ControlFactory;

public final class SearchAnalyticsSection extends GoogleServiceTab {

	private final AccountTabContext config;

	public SearchAnalyticsSection(AccountTabContext config) {
		super(config, "configuration.gsc.search_analytics.title", translate("configuration.gsc.search_analytics.intro"));

		this.config = config;
	}

	@Override
	protected final Node buildContent() {
		VBox vBox = new VBox(10);

		List<ConfigSectionListener> listeners = new ArrayList<>();

		SpiderGSCConfig gscConfig = config.ui().getPersistableState().getGSCConfig();
		SpiderGSCConfig crawlGSCConfig = config.ui().getConfig().getGSCConfig();

		listeners.add(new ConfigSectionListener(this, new DateRangeTab(config, gscConfig.getDateRangeConfig(), crawlGSCConfig.getDateRangeConfig())));
		listeners.add(new ConfigSectionListener(this, new DimensionFilterSection(config, gscConfig)));
		listeners.add(new ConfigSectionListener(this, new GeneralSettingsTab(config, gscConfig.getGeneral(), 1 * 1000 * 1000)));

		// Each sub-section appears in list order inside a titled border built from its listener's
		// title and node.
		listeners.forEach(listener -> vBox.getChildren().add(ControlFactory.titledBorder(listener.getTitle(), listener.getNode())));

		return vBox;
	}
}
