/*
 * Defines the crawl diff settings section as a parent item holding two sub-tabs, parity checks and
 * URL rewriting, which share the same CrawlConfigContext and therefore edit the same persisted
 * state.
 */
package uk.co.mivotor.seospider.ui.crawl_config.crawldiff;

import java.util.List;
import java.util.function.Consumer;

import javafx.scene.Node;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.AbstractCrawlConfigItem;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.urlrewrite.UrlRewritingTab;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.settings.SettingsSection;

/**
 * The crawl diff configuration section.
 */
public final class CrawlDiffTab extends AbstractCrawlConfigItem {
    /**
     * Creates the section with its parity checks and URL rewriting tabs.
     */
    public CrawlDiffTab(Consumer<SettingsSection> sectionSelected,CrawlConfigContext ctx) {
        // The title is passed as a message key and the intro already translated; the list order
        // sets the order of the sub-tabs, with parity checks first.
        super("crawldiff.configuration.title",
                Messages.translate("crawldiff.configuration.intro"),
                List.of(new ParityChecksTab(ctx, "crawldiff.configuration.parity_checks"), new UrlRewritingTab(ctx, true)),
                sectionSelected);
    }

    @Override
    public Node getIcon() {
        return IconFonts.iconOf(Icon.BALANCE_SCALE_RIGHT);
    }
}
