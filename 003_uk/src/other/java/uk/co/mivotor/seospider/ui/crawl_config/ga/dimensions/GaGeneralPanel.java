/*
 * Tab of general Google Analytics matching options: trailing-slash and case checkboxes, a
 * max-results checkbox paired with a spinner, and a crawl-results checkbox, each seeded from the
 * GA settings. The checkboxes come from the inherited refresher, and the tab key fills
 * placeholders in several labels and tooltips. createContent builds new controls on every call.
 */
package uk.co.mivotor.seospider.ui.crawl_config.ga.dimensions;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Spinner;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import seo.spider.config.GaConfigSettings;
import seo.spider.config.SpiderGAConfig;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.google.CrawlConfigSettings;
import uk.co.mivotor.seospider.ui.crawl_config.google.GoogleBaseTab;
import uk.co.mivotor.utils.config.section.InfoHint;
import uk.co.mivotor.utils.config.section.controls.IntegerSpinnerBuilder;
import uk.co.mivotor.utils.functions.VoidCallback;

public final class GaGeneralPanel extends GoogleBaseTab {
   private final GaConfigSettings gaConfig;
   /**
    * Tab key taken from the settings, used to fill placeholders in the tooltips and the
    * crawl-results label.
    */
   private final String tabKey2;

   public GaGeneralPanel(CrawlConfigSettings settings, SpiderGAConfig gaConfig) {
      super(settings, "configuration.apis.general.text", Messages.get("configuration.apis.general.intro"));
      this.tabKey2 = settings.getTabKey();
      this.gaConfig = gaConfig;
   }

   @Override
   protected final InfoHint findStatus(ConfigContext configContext) {
      return new InfoHint(Messages.format("configuration.apis.ga.deprecated", "https://support.google.com/analytics/answer/11583528"));
   }

   @Override
   public final Node createContent() {
      // Ten pixels of vertical spacing between the rows.
      VBox box = new VBox((double)10.0F);
      // Each checkbox starts from the matching GA setting, and its tooltip names the tab through
      // the key.
      CheckBox trailingBox = this.refresher.createCheckBox(Messages.get("configuration.googleservice.general.matchtrailingslash.label"), Messages.format("configuration.googleservice.general.matchtrailingslash.tooltip", this.tabKey2), this.gaConfig.getIgnoreUrlTrailingSlash(), (v) -> {
      });
      CheckBox caseBox = this.refresher.createCheckBox(Messages.get("configuration.googleservice.general.matchcase.label"), Messages.format("configuration.googleservice.general.matchcase.tooltip", this.tabKey2), this.gaConfig.getIgnoreUrlCase(), (v) -> {
      });
      HBox maxResultsHbox = new HBox((double)10.0F);
      // Centre-left alignment keeps the checkbox and the spinner level on one line.
      maxResultsHbox.setAlignment(Pos.CENTER_LEFT);
      CheckBox limitMaxResultsCheckBox = this.refresher.createCheckBox(Messages.get("configuration.googleservice.general.limit_max_results.text"), "", this.gaConfig.getLimitMaxResults(), (v) -> {
      });
      maxResultsHbox.getChildren().add(limitMaxResultsCheckBox);
      // The spinner accepts 1 to 1,000,000 in steps of 100, starts at the configured maximum and
      // calls refresh on each change; its id reuses the label text.
      Spinner<Integer> maxResultsSpinner = (new IntegerSpinnerBuilder()).setId(Messages.get("configuration.googleservice.general.limit_max_results.text")).setValue(this.gaConfig.getMaxResults()).setMin(1).setMax(1000000).setStep(100).setTooltip("").setOnChange((VoidCallback) () -> this.refresh()).build().build();
      maxResultsHbox.getChildren().add(maxResultsSpinner);
      // Both the label and the tooltip of the crawl-results checkbox have the tab key substituted
      // in.
      CheckBox gscBox = this.refresher.createCheckBox(Messages.format("configuration.googlesearchconsole.general.crawlresults.label", this.tabKey2), Messages.format("configuration.googlesearchconsole.general.crawlresults.tooltip", this.tabKey2), this.gaConfig.getCrawlResults(), (v) -> {
      });
      // The order of these adds sets the on-screen order from top to bottom.
      box.getChildren().add(trailingBox);
      box.getChildren().add(caseBox);
      box.getChildren().add(maxResultsHbox);
      box.getChildren().add(gscBox);
      return box;
   }
}
