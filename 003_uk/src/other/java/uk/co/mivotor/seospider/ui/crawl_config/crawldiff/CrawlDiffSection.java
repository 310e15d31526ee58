/*
 * Builds the crawl comparison settings section from two pages, the parity checks pane and a URL
 * rewriting tab, both built on the same context. The title key, the localized intro and
 * settingUpdated go to TitledConfigPanel. getIcon gives the section a balance-scale glyph.
 */
package uk.co.mivotor.seospider.ui.crawl_config.crawldiff;

import java.util.List;
import java.util.function.Consumer;

import javafx.scene.Node;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.TitledConfigPanel;
import uk.co.mivotor.seospider.ui.crawl_config.urlrewrite.UrlRewritingTab;
import uk.co.mivotor.utils.config.section.ButtonAwareSetting;
import uk.co.mivotor.utils.glyph.GlyphFonts;
import uk.co.mivotor.utils.glyph.Icon;

public final class CrawlDiffSection extends TitledConfigPanel {

    public CrawlDiffSection(Consumer<ButtonAwareSetting> settingUpdated, ConfigContext context) {

        super(
                "crawldiff.configuration.title",
                Messages.get("crawldiff.configuration.intro"),
                List.of(
                        new ParityChecksPane(
                                context,
                                "crawldiff.configuration.parity_checks"
                        ),
                        new UrlRewritingTab(context, true)
                ),
                settingUpdated
        );
    }

    @Override
    public Node getIcon() {
        return GlyphFonts.glyph(Icon.BALANCE_SCALE_RIGHT);
    }
}
