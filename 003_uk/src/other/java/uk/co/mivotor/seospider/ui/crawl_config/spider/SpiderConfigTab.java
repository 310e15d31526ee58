/*
 * Groups six spider settings pages under one titled panel in a fixed order: general, extraction,
 * data, links, proxy and preferences. Every page gets the same context, and changeEmitter goes to
 * TitledConfigPanel.
 */
package uk.co.mivotor.seospider.ui.crawl_config.spider;

import java.util.List;
import java.util.function.Consumer;

import javafx.scene.Node;

import seo.spider.results.ResultsManager;
import seo.spider.ui.UiModeConfig;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.TitledConfigPanel;
import uk.co.mivotor.utils.config.section.ButtonAwareSetting;
import uk.co.mivotor.utils.glyph.GlyphFonts;
import uk.co.mivotor.utils.glyph.Icon;

public final class SpiderConfigTab extends TitledConfigPanel {
    public SpiderConfigTab(Consumer<ButtonAwareSetting> changeEmitter, ConfigContext context, ResultsManager resultsManager, UiModeConfig spiderConfig) {
        // resultsManager reaches only the data page, and spiderConfig only the preferences page.
        // The preferences page gets false for useCogIcon, so it keeps its inherited icon while
        // this panel shows the cog.
        super(
                "configuration.spider.title",
                Messages.get("configuration.spider.intro"),
                List.of(
                        new GeneralConfigTab(context),
                        new ExtractionConfigTab(context),
                        new DataConfigTab(context, resultsManager),
                        new LinksConfigTab(context),
                        new ProxyConfigTab(context),
                        new PreferencesConfigTab(context, spiderConfig, false)
                ),
                changeEmitter
        );
    }

    @Override
    public final Node getIcon() {
        return GlyphFonts.glyph(Icon.COG);
    }
}
