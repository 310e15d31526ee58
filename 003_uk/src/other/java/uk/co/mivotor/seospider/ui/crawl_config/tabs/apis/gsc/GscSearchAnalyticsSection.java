/*
 * Stacks three sub-panels, for date range, dimension filters and general settings, inside a
 * vertical box. Each is wrapped in a ConfigPanelWrapper with this tab as its parent and shown as a
 * title and content pair. All three work on parts of the same search analytics config.
 */
package uk.co.mivotor.seospider.ui.crawl_config.tabs.apis.gsc;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.layout.VBox;

import seo.spider.config.SpiderGSCConfig;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigPanelWrapper;
import uk.co.mivotor.seospider.ui.crawl_config.google.CrawlConfigSettings;
import uk.co.mivotor.seospider.ui.crawl_config.google.DateRangeTab;
import uk.co.mivotor.seospider.ui.crawl_config.google.GeneralSettingsTab;
import uk.co.mivotor.seospider.ui.crawl_config.google.GoogleBaseTab;
import uk.co.mivotor.utils.config.section.controls.ControlFactory;

/**
 * This class contains all user settings related to the Google Search Console search analytics.
 */
public final class GscSearchAnalyticsSection extends GoogleBaseTab {

    private final SpiderGSCConfig config;
    private final CrawlConfigSettings settings;

    /**
     * Creates a new instance of this class.
     *
     * @param crawlConfigSettings Crawl config settings
     */
    public GscSearchAnalyticsSection(final CrawlConfigSettings crawlConfigSettings) {
        super(crawlConfigSettings, "configuration.gsc.search_analytics.title", Messages.get("configuration.gsc.search_analytics.intro"));
        settings = crawlConfigSettings;
        // Read once at construction, so every createContent call builds its panels over this same
        // config object.
        config = crawlConfigSettings.getSpiderConfig().getGscConfig().getSearchAnalyticsConfig();
    }

    @Override
    protected final Node createContent() {
        final VBox vBox = new VBox(10);

        final List<ConfigPanelWrapper> tabs = new ArrayList<>();

        // The order of this list sets the order of the panels from top to bottom.
        tabs.add(new ConfigPanelWrapper(this, new DateRangeTab(settings, config.getDateRangeConfig())));
        tabs.add(new ConfigPanelWrapper(this, new GscDimensionSection(settings, config)));
        tabs.add(new ConfigPanelWrapper(this, new GeneralSettingsTab(settings, config.getGeneralConfig(), 1000000)));

        tabs.forEach((tab) -> {
            // Title and content are read from the wrapper, so each sub-panel supplies its own
            // heading.
            Node panelSection = ControlFactory.createHorizontalPair(tab.getTitle(), tab.getContent());
            vBox.getChildren().add(panelSection);
        });

        return vBox;
    }
}
