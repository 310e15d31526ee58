/*
 * Turns one API connector into a tabbed settings section. The connector supplies the tab panels,
 * built from the context, crawl results and API manager held here, and also supplies the help
 * link. The localized name given by the caller doubles as the dev name.
 */
package uk.co.mivotor.seospider.ui.crawl_config.api;

import java.util.List;
import java.util.Optional;

import seo.spider.results.CrawlSessionResults;

import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.TabbedConfigSection;
import uk.co.mivotor.utils.settings.SettingsSection;

public final class ApiConfigEntry extends TabbedConfigSection {
    private final CrawlConfigContext parentUi;
    private final CrawlSessionResults crawlResults;
    private final ApiManager settings;
    private final ApiConnector api;
    private final String localizedName;

    public ApiConfigEntry(final CrawlConfigContext parentUi, final ApiConnector api,
                          final String localizedName, final CrawlSessionResults crawlResults, final ApiManager settings) {
        super(parentUi, "");
        this.parentUi = parentUi;
        this.api = api;
        this.localizedName = localizedName;
        this.crawlResults = crawlResults;
        this.settings = settings;
    }

    @Override
    public final String getLocalizedName() {
        return localizedName;
    }

    @Override
    public final String getDevName() {
        return getLocalizedName();
    }

    @Override
    protected List<SettingsSection> getSections() {
        return api.createPanels(parentUi, crawlResults, settings);
    }

    @Override
    public Optional<String> getDescription2() {
        // Empty when the connector has no help link.
        return api.getHelpUrl();
    }
}
