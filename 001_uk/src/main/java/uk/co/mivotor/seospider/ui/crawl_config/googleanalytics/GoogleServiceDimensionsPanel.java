/*
 * Builds the dimensions tab for the older Google Analytics service: a dimension table above a
 * button row that holds a reset button. The layout is created once in the constructor and returned
 * by every buildContent call, and the info box carries the translated deprecation message.
 */
package uk.co.mivotor.seospider.ui.crawl_config.googleanalytics;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.SpiderGAConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.AccountTabContext;
import uk.co.mivotor.seospider.ui.crawl_config.google_accounts.GoogleServiceTab;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.settings.ReadOnlyStatus;

public final class GoogleServiceDimensionsPanel extends GoogleServiceTab {

   private final SpiderGAConfig config;
   private final BorderPane contentPane;

   public GoogleServiceDimensionsPanel(AccountTabContext ctx, SpiderGAConfig config){
      super(ctx, "configuration.apis.dimensions.text", Messages.translate("configuration.apis.dimensions.intro", "https://ga-dev-tools.google/dimensions-metrics-explorer/"));
      this.config = config;
      // The whole layout is built in the constructor, so buildContent returns this same BorderPane
      // each time instead of building a new one.
      contentPane = new BorderPane(new VBox(new GaDimensionTable(config).getTable() ,new ButtonRowBuilder().setEmbedded().setBordered().setPadding(new Insets(5)).addRight(new ButtonBuilder().text(UiStrings.translate("button.reset_to_default")).graphic(FontAwesome.Glyph.UNDO).build()).build()));
      // The cast and index 0 depend on the line above: the centre is the VBox and its first child
      // is the table, which gets the spare height.
      VBox.setVgrow(((VBox) contentPane.getCenter()).getChildren().get(0), Priority.ALWAYS);
   }

   @Override
   protected ReadOnlyStatus findInfoBox(CrawlConfigContext ctx) {
      return new ReadOnlyStatus(Messages.translate("configuration.apis.ga.deprecated", "https://support.google.com/analytics/answer/11583528"));
   }

   @Override
   public Node buildContent(){
      return contentPane;
   }

}
