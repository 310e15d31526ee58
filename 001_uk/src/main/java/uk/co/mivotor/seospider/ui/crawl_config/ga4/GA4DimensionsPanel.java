/*
 * Builds the GA4 dimensions tab: a dimension table that takes the spare vertical space, with a
 * reset button in a bordered row beneath it. Each buildContent call creates a new table with this
 * panel's reset as its change callback. The reset button restores the default dimensions in the
 * config and reloads the table from that config.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ga4;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.SpiderGA4Config;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.AccountTabContext;
import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.GoogleServiceTab;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.messages.UiStrings;

public final class GA4DimensionsPanel extends GoogleServiceTab {

   private final SpiderGA4Config config;
   private GA4DimensionTable dimensionTable;


   public GA4DimensionsPanel(AccountTabContext ctx, SpiderGA4Config config) {
      super(ctx,
            "configuration.apis.dimensions.text",
            Messages.translate(
                  "configuration.apis.dimensions.intro",
                  "https://ga-dev-tools.google/ga4/dimensions-metrics-explorer/"));
      this.config = config;
   }

   @Override
   public Node buildContent() {
      // The field is set here rather than in the constructor; the reset handler reads it when
      // clicked, so it works on the table from the latest buildContent call.
      dimensionTable = new GA4DimensionTable(this.config, this::reset);
      VBox.setVgrow(dimensionTable.getTable(), Priority.ALWAYS);
      var resetBtn = new ButtonBuilder().text(UiStrings.translate("button.reset_to_default"))
            .graphic(FontAwesome.Glyph.UNDO)
            .eventHandler(() -> {
               // The config is reset before the reload so the table reads the restored default
               // selections.
               this.config.resetUserSelectedDimensions();
               this.dimensionTable.reload(this.config);
            })
            .build();
      var buttons = new ButtonRowBuilder().setEmbedded()
            .setBordered()
            .setPadding(new Insets(5))
            .addRight(resetBtn)
            .build();
      return new VBox(dimensionTable.getTable(), buttons);
   }

}
