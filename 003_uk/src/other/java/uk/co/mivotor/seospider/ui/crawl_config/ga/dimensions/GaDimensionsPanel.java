/*
 * Tab that shows the Google Analytics dimension selection table for the GA config above a button
 * bar holding a reset button, along with a deprecation hint. The whole layout is built once in the
 * constructor, and createContent returns that same pane on every call.
 */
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

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.google.CrawlConfigSettings;
import uk.co.mivotor.seospider.ui.crawl_config.google.GoogleBaseTab;
import uk.co.mivotor.utils.config.section.InfoHint;
import uk.co.mivotor.utils.ui.controls.ButtonBuilder;
import uk.co.mivotor.utils.ui.controls.ButtonRowBuilder;
import uk.co.mivotor.utils.messages.UiMessages;

public final class GaDimensionsPanel extends GoogleBaseTab {
   private final SpiderGAConfig config;
   private final BorderPane pane;

   public GaDimensionsPanel(CrawlConfigSettings settings, SpiderGAConfig config) {
      super(settings, "configuration.apis.dimensions.text", Messages.format("configuration.apis.dimensions.intro", "https://ga-dev-tools.google/dimensions-metrics-explorer/"));
      this.config = config;
      // The table is built from the config, and only its view is placed in the layout.
      DimensionSelectionTable table = new DimensionSelectionTable(this.config);
      TableView<?> tableView = table.getTable();
      // Letting the table grow vertically keeps the button bar at the bottom as the pane resizes.
      VBox.setVgrow(tableView, Priority.ALWAYS);
      String resetButtonText = UiMessages.get("button.reset_to_default");
      Button resetButton = (new ButtonBuilder()).withText(resetButtonText).withGlyph(FontAwesome.Glyph.UNDO).build();
      // Embedded, bordered bar with 5px padding that holds the reset button on the right.
      HBox buttonBar = (new ButtonRowBuilder()).withEmbedded().withBorders().withPadding(new Insets((double)5.0F)).addRight(resetButton).build();
      VBox box = new VBox(new Node[]{tableView, buttonBar});
      this.pane = new BorderPane(box);
   }

   @Override
   protected final InfoHint findStatus(ConfigContext configContext) {
      // The hint text is fixed; the context argument is not consulted.
      return new InfoHint(Messages.format("configuration.apis.ga.deprecated", "https://support.google.com/analytics/answer/11583528"));
   }

   @Override
   public final Node createContent() {
      // Returns the single pane built in the constructor, so repeated calls return the same node.
      return this.pane;
   }
}
