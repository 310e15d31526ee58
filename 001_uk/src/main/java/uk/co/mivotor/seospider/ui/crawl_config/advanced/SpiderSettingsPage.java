/*
 * Settings page that groups six config tabs under one title and intro, and builds them all from
 * the shared crawl config context. The crawl results go only to the results tab, and the crawl
 * event goes only to the preferences tab. The scroll-section callback is handed to the superclass,
 * and the page's icon is a cog glyph.
 */
package uk.co.mivotor.seospider.ui.crawl_config.advanced;

import java.util.List;
import java.util.function.Consumer;

import javafx.scene.Node;

import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.CrawlEvent;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.AbstractCrawlConfigItem;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.spider.PreferencesConfigTab;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.settings.SettingsSection;

public final class SpiderSettingsPage extends AbstractCrawlConfigItem {

    public SpiderSettingsPage(Consumer<SettingsSection> scrollSection, CrawlConfigContext scanConfig, CrawlSessionResults results, CrawlEvent event) {
        // The title reaches the superclass as an untranslated message key, while the intro is
        // translated here before it is passed on.
        super("configuration.spider.title",
                Messages.translate("configuration.spider.intro"),
                List.of(
                        new CrawlSettingsPane(scanConfig),
                        new ExtractionTab(scanConfig),
                        new ResultsTab(scanConfig, results),
                        new RenderingConfigTab(scanConfig),
                        new AdvancedConfigTab(scanConfig),
                        new PreferencesConfigTab(scanConfig, event, false)
                ),
                scrollSection
        );
    }

    @Override
    public final Node getIcon() {
        return IconFonts.iconOf(Icon.COG);
    }

}
