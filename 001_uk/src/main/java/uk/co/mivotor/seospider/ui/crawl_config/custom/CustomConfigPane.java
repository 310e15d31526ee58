/*
 * Creates the top-level Custom item in the crawl config menu, building its four sub-panes up front
 * and giving each the same CrawlConfigContext so they all work against one context. The menuInform
 * consumer and the intro go to the base class, and the item shows a tools icon.
 */
package uk.co.mivotor.seospider.ui.crawl_config.custom;

import static uk.co.mivotor.seospider.i18n.Messages.translate;

import java.util.List;
import java.util.function.Consumer;

import javafx.scene.Node;

import uk.co.mivotor.seospider.ui.crawl_config.AbstractCrawlConfigItem;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.custom.extraction.CustomExtractionPane;
import uk.co.mivotor.seospider.ui.crawl_config.custom.linkpositions.LinkPositionsTab;
import uk.co.mivotor.seospider.ui.crawl_config.custom.javascript.CustomJavaScriptPanel;
import uk.co.mivotor.seospider.ui.crawl_config.custom.search.CustomSearchPane;
import uk.co.mivotor.utils.settings.SettingsSection;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;

/**
 * Top-level Custom config item that groups the search, extraction, link positions and JavaScript panes.
 * The sub-sections appear in the order they are listed.
 */
public final class CustomConfigPane extends AbstractCrawlConfigItem {

    public CustomConfigPane(final Consumer<SettingsSection> menuInform,
                            final CrawlConfigContext configPane) {
        // The title is passed as a message key while the intro is translated here, so the base
        // class receives one key and one ready string.
        super("configuration.custom.title", translate("configuration.custom.intro"), List.of(
                new CustomSearchPane(configPane),
                new CustomExtractionPane(configPane),
                new LinkPositionsTab(configPane),
                new CustomJavaScriptPanel(configPane)
        ), menuInform);
    }

    @Override
    public Node getIcon() {
        return IconFonts.iconOf(Icon.TOOLS);
    }
}
