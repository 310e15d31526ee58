package uk.co.mivotor.seospider.ui.crawl_config.ga.dimensions;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.TableView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.controlsfx.glyphfont.FontAwesome;

import seo.spider.config.SpiderGAConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.google.CrawlConfigSettings;
import uk.co.mivotor.seospider.ui.crawl_config.google.GoogleBaseTab;
import uk.co.mivotor.utils.settings.ReadOnlyStatus;
import uk.co.mivotor.utils.ui.components.ButtonBuilder;
import uk.co.mivotor.utils.bg.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.messages.UiMessages;
import uk.co.mivotor.seospider.ui.crawl_config.googleanalytics.GaDimensionTable;

/**
 * Dimensions tab; the table and reset bar are built once in the constructor, and the same pane is
 * returned on every content request.
 */
public final class GaDimensionsPanel extends GoogleBaseTab {
   private final SpiderGAConfig config;
   private final BorderPane pane;

   public GaDimensionsPanel(CrawlConfigSettings settings, SpiderGAConfig config) {
      super(settings, "configuration.apis.dimensions.text", Messages.translate("configuration.apis.dimensions.intro", "https://ga-dev-tools.google/dimensions-metrics-explorer/"));
      this.config = config;
      GaDimensionTable table = new GaDimensionTable(this.config);
      TableView<?> tableView = table.getTable();
      VBox.setVgrow(tableView, Priority.ALWAYS);
      String resetButtonText = UiMessages.get("button.reset_to_default");
      // No action is attached to the reset button here.
      Button resetButton = (new ButtonBuilder()).text(resetButtonText).graphic(FontAwesome.Glyph.UNDO).build();
      HBox buttonBar = (new ButtonRowBuilder()).setEmbedded().setBordered().setPadding(new Insets((double)5.0F)).addRight(resetButton).build();
      VBox box = new VBox(new Node[]{tableView, buttonBar});
      this.pane = new BorderPane(box);
   }

   @Override
   protected final ReadOnlyStatus findInfoBox(ConfigContext configContext) {
      return new ReadOnlyStatus(Messages.translate("configuration.apis.ga.deprecated", "https://support.google.com/analytics/answer/11583528"));
   }

   @Override
   public final Node createContent() {
      return this.pane;
   }
}
