/*
 * Provides the sitemap export section with a single checkbox for creating sitemaps by segment. Its
 * change callback is the SiteMapConfig setter, so the flag lives in the config. The other
 * overrides return the pie-chart icon, the XML sitemap help link, the translated title and a fixed
 * developer name.
 */
package uk.co.mivotor.seospider.ui.sitemap;

import java.util.Optional;

import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

import seo.spider.links.SiteUrls;
import seo.spider.sitemap.SiteMapConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.settings.SettingsSection2;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;

public final class SegmentsTab extends SettingsSection2 {
  private final SiteMapConfig config;

  SegmentsTab(SiteMapConfig config) {
    super(Messages.translate("sitemaps.export.segments.intro"));
    this.config = config;
  }

  @Override
  protected Region createContent2() {
    VBox box = new VBox(10);

    CheckBox checkBox = SitemapDialogs.createCheckBox(
        Messages.translate("sitemaps.export.segments.label"),
        "Create By Segment",
        config.isCreateBySegment(),
        Messages.translate("sitemaps.export.segments.tooltip"),
        config::setCreateBySegment);
    // This is the only control added, and the section registers no validation of its own.
    box.getChildren().add(checkBox);

    return box;
  }

  @Override
  public Node getIcon() {
    return IconFonts.iconOf(Icon.CHART_PIE);
  }

  @Override
  public Optional<String> getDescription2() {
    return Optional.of(SiteUrls.getXmlSitemapUrl());
  }

  @Override
  public String getLocalizedName() {
    return Messages.translate("sitemaps.export.segments.title");
  }

  @Override
  public String getDevName() {
    return "Segments";
  }
}
