/*
 * Builds the GA4 dimensions tab: a GA4ColumnTable over the config, placed above a button row. The
 * table calls notifyChanged on each change, and the row's reset button restores the default
 * dimensions. createContent assigns the table that the reset button acts on.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ga4;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.SpiderGA4Config;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.google.CrawlConfigSettings;
import uk.co.mivotor.seospider.ui.crawl_config.google.GoogleBaseTab;
import uk.co.mivotor.utils.messages.UtilsMessages;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.ButtonRowBuilder;

public final class DimensionsSection extends GoogleBaseTab
{
    private final SpiderGA4Config config;
    private GA4ColumnTable table;

    public DimensionsSection(final CrawlConfigSettings settings, final SpiderGA4Config config)
    {
        super(settings, "configuration.apis.dimensions.text", Messages.format("configuration.apis" +
                ".dimensions.intro", "https://ga-dev-tools.google/ga4/dimensions-metrics-explorer/"));
        this.config = config;
    }

    @Override
    public final Node createContent()
    {
        final DimensionsSection section = this;
        // Each createContent call replaces the table. The reset action reads section.table when it
        // is clicked, so it always acts on the latest table.
        section.table = new GA4ColumnTable(section.config, () -> {
            section.notifyChanged();
        });
        VBox.setVgrow(section.table.getTable(), Priority.ALWAYS);
        final Button button = new ButtonBuilder().withText(UtilsMessages.get("button.reset_to_default"))
                                                 .withGlyph(FontAwesome.Glyph.UNDO).withAction(() -> {
                    // Resetting the config alone does not touch the table, so the table is handed
                    // the config again after the reset.
                    section.config.resetUserSelectedDimensions();
                    section.table.setConfig(section.config);
                }).build();
        return new VBox(section.table.getTable(), new ButtonRowBuilder().withEmbedded().withBorders().withPadding
                (new Insets(5.0D)).addRight(button).build());
    }
}
