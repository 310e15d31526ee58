/*
 * Builds the settings section for the sitemap <changefreq> tag and writes the user's choices
 * straight into the shared SiteMapConfig. createContent2 puts an include checkbox above a
 * two-option radio group. One option derives frequency from the server response; the other maps
 * crawl depth to a frequency through the grid from buildFrequencyGrid. The group starts on the
 * mode read from the config and is disabled while the include box is unticked. Mode changes go
 * through applyMode, which logs an analytics event before updating the config.
 */
package uk.co.mivotor.seospider.ui.sitemap;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javafx.beans.binding.Bindings;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

import seo.spider.links.SiteUrls;
import seo.spider.sitemap.SiteMapConfig;
import seo.spider.sitemap.SiteMapConfig$ChangeFrequencyMode;
import seo.spider.sitemap.SiteMapConstants$ChangeFrequency;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.analytics.tracking.AnalyticsTracker;
import uk.co.mivotor.utils.settings.SettingsSection2;
import uk.co.mivotor.utils.ui.components.DropDown;
import uk.co.mivotor.utils.bg.controls.RadioButtonGroup;
import uk.co.mivotor.utils.bg.controls.RadioItem;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;
import uk.co.mivotor.utils.utils.SizeUnit;

public final class ChangeFrequencyTab extends SettingsSection2 {
  /**
   * Shared by all instances; every mode change and every per-depth frequency change in this file
   * is reported through it.
   */
  private static final AnalyticsTracker log = new AnalyticsTracker("Sitemap Export Change Frequency");

  private final SiteMapConfig config;

  ChangeFrequencyTab(SiteMapConfig config) {
    super(Messages.translate("sitemaps.export.change_frequency.intro"));
    this.config = config;
  }

  @Override
  protected Region createContent2() {
    VBox box = new VBox(10);

    CheckBox checkBox = SitemapDialogs.createCheckBox(
        Messages.translate("sitemaps.export.change_frequency.include.label"),
        "Include <changefreq> tag",
        config.isIncludeChangeFrequency(),
        Messages.translate("sitemaps.export.change_frequency.include.tooltip"),
        config::setIncludeChangeFrequency);
    box.getChildren().add(checkBox);

    final RadioButton serverResponse = new RadioButton(SiteMapConfig$ChangeFrequencyMode.SERVER_RESPONSE.getLocalizedName());
    final RadioButton crawlDepth = new RadioButton(SiteMapConfig$ChangeFrequencyMode.CRAWL_DEPTH.getLocalizedName());
    // The crawl-depth option carries the frequency grid as its attached content, while the
    // server-response option only shows an explanatory label.
    List<RadioItem> items = List.of(
        new RadioItem(serverResponse, new Label(Messages.translate("sitemaps.export.change_frequency.mode.calculate_from_header"))),
        new RadioItem(crawlDepth, buildFrequencyGrid(config))
    );
    RadioButtonGroup radioButtonGroup = new RadioButtonGroup(items, Orientation.VERTICAL);

    // Set the mode from the user setting.
    SiteMapConfig$ChangeFrequencyMode mode = config.getChangeFrequencyMode();
    switch (mode) {
      case SERVER_RESPONSE:
        radioButtonGroup.select(serverResponse);
        break;
      case CRAWL_DEPTH:
        radioButtonGroup.select(crawlDepth);
        break;
      default:
        // Reached only for a mode this switch has no case for, which would otherwise leave the
        // group with nothing selected.
        throw new IllegalStateException("Unexpected value: " + mode);
    }

    // Add listener to fire when user changes selection in radio button.
    radioButtonGroup.getToggleGroup().selectedToggleProperty().addListener((ov, oldVal, newVal) -> {
      // A null new toggle means nothing is selected, and the config keeps its last mode in that
      // case.
      if (newVal != null) {
        if (newVal.equals(serverResponse)) {
          applyMode(SiteMapConfig$ChangeFrequencyMode.SERVER_RESPONSE);
        } else if (newVal.equals(crawlDepth)) {
          applyMode(SiteMapConfig$ChangeFrequencyMode.CRAWL_DEPTH);
        }
      }
    });

    // While the include box is unticked, both options and the depth grid are greyed out, but the
    // stored mode and frequencies stay as they are.
    radioButtonGroup.getContent().disableProperty().bind(Bindings.not(checkBox.selectedProperty()));
    box.getChildren().add(radioButtonGroup.getContent());
    return box;
  }

  @Override
  public Node getIcon() {
    return IconFonts.iconOf(Icon.CALENDAR);
  }

  @Override
  public Optional<String> getDescription2() {
    return Optional.of(SiteUrls.getXmlSitemapUrl());
  }

  @Override
  public String getLocalizedName() {
    return Messages.translate("sitemaps.export.change_frequency.title");
  }

  @Override
  public String getDevName() {
    return "Change Frequency";
  }

  private static Node buildFrequencyGrid(SiteMapConfig config) {
    GridPane grid = new GridPane();
    grid.setAlignment(Pos.CENTER_LEFT);
    grid.setHgap(10);
    grid.setVgap(10);

    // Builds six rows for depths 0 through 5; only row 5 gets a "+" appended to its translated
    // label.
    for (int i = 0; i <= 5; i++) {
      final Label label = new Label(Messages.translate("sitemaps.export.crawl_depth.label", i));
      if (i == 5) {
        label.setText(label.getText() + "+");
      }
      SiteMapConstants$ChangeFrequency initial = config.getCrawlDepthToChangeFrequency().get(i);
      // Copied into an effectively final local so the handler can capture this row's depth; for
      // example, picking a frequency on row 3 runs put(3, freq) on the config map.
      final int level = i;
      DropDown<SiteMapConstants$ChangeFrequency> drop = new DropDown<>(
          Arrays.asList(SiteMapConstants$ChangeFrequency.values()), SizeUnit::getLocalizedName);
      drop.setSelectedItem(initial);
      drop.setOnAction((freq) -> {
        log.track("Set %s: %s".formatted(label.getText(), freq));
        config.getCrawlDepthToChangeFrequency().put(level, freq);
      });

      grid.add(label, 0, i);
      grid.add(drop.getControl(), 1, i);
    }
    return grid;
  }

  private void applyMode(SiteMapConfig$ChangeFrequencyMode mode) {
    log.track("Set <changefreq> mode: " + mode.getDevName());
    config.setChangeFrequencyMode(mode);
  }

}
