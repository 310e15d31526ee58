/*
 * Builds the sitemap <priority> settings section: an include checkbox and a grid of crawl depths 0
 * to 5+, each with a spinner tied to the config's depth-to-priority map. Each spinner starts at
 * the stored value, writes every new value back into that map and logs an analytics event. The
 * grid is disabled while the include box is unticked.
 */
package uk.co.mivotor.seospider.ui.sitemap;

import java.util.Optional;

import javafx.beans.binding.Bindings;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

import seo.spider.links.SiteUrls;
import seo.spider.sitemap.SiteMapConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.settings.SettingsSection2;
import uk.co.mivotor.utils.settings.controls.DoubleSpinnerBuilder;
import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;

public final class PriorityTab extends SettingsSection2 {
  private static final AnalyticsTracker log = new AnalyticsTracker("Sitemap Export Priority");

  private final SiteMapConfig config;

  PriorityTab(SiteMapConfig config) {
    super(Messages.translate("sitemaps.export.priority.intro"));
    this.config = config;
  }

  @Override
  protected Region createContent2() {
    VBox box = new VBox(10);

    CheckBox checkBox = SitemapDialogs.createCheckBox(
        Messages.translate("sitemaps.export.priority.include.label"),
        "Include <priority> tag",
        config.isIncludePriority(),
        Messages.translate("sitemaps.export.priority.include.tooltip"),
        config::setIncludePriority);
    box.getChildren().add(checkBox);

    GridPane grid = new GridPane();
    grid.setAlignment(Pos.CENTER_LEFT);
    grid.setHgap(10);
    grid.setVgap(10);

    for (int i = 0; i <= 5; i++) {
      final Label label = new Label(Messages.translate("sitemaps.export.crawl_depth.label", i));
      if (i == 5) {
        label.setText(label.getText() + "+");
      }

      // Values run from 0.1 to 1.0 in steps of 0.1. The element id is derived from the visible
      // label text, so the "+" appended on row 5 is part of the text its id comes from.
      final Spinner<Double> spinner = new DoubleSpinnerBuilder()
          .setElementId(JavaFxIds.fromUserFacingString(label.getText()))
          .setMin(0.1)
          .setMax(1.0)
          .setInitial(config.getCrawlDepthToPriority().get(i))
          .setStep(.1)
          .build()
          .getSpinner();

      // The loop variable is copied so the listener captures this row's depth; for example, moving
      // row 2's spinner to 0.8 runs put(2, 0.8).
      final int level = i;
      spinner.valueProperty().addListener((e, o, n) -> {
        log.track("Set %s: %s".formatted(label.getText(), n));
        config.getCrawlDepthToPriority().put(level, n);
      });

      grid.add(label, 0, i);
      grid.add(spinner, 1, i);
    }
    // Disabling only greys out the spinners; the stored priorities stay in the config.
    grid.disableProperty().bind(Bindings.not(checkBox.selectedProperty()));
    box.getChildren().add(grid);
    return box;
  }

  @Override
  public Node getIcon() {
    return IconFonts.iconOf(Icon.LIST_OL);
  }

  @Override
  public Optional<String> getDescription2() {
    return Optional.of(SiteUrls.getXmlSitemapUrl());
  }

  @Override
  public String getLocalizedName() {
    return Messages.translate("sitemaps.export.priority.title");
  }

  @Override
  public String getDevName() {
    return "Priority";
  }
}
