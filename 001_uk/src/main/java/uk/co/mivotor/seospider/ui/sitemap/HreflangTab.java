/*
 * Provides the settings section that toggles hreflang output in the sitemap export as a single
 * include checkbox, wired through SitemapDialogs to the SiteMapConfig passed in. The other
 * overrides only supply the icon, the XML sitemap help link from SiteUrls, the translated title
 * and a fixed developer name.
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

public final class HreflangTab extends SettingsSection2 {
  private final SiteMapConfig config;

  HreflangTab(SiteMapConfig config) {
    super(Messages.translate("sitemaps.export.hreflang.intro"));
    this.config = config;
  }

  @Override
  protected Region createContent2() {
    VBox box = new VBox(10);

    // The config setter is passed as the change callback, so the flag is kept in the shared config
    // rather than in this section.
    CheckBox checkBox = SitemapDialogs.createCheckBox(
        Messages.translate("sitemaps.export.hreflang.include.label"),
        "Include Hreflang",
        config.isIncludeHreflang(),
        Messages.translate("sitemaps.export.hreflang.include.tooltip"),
        config::setIncludeHreflang);
    box.getChildren().add(checkBox);

    return box;
  }

  @Override
  public Node getIcon() {
    return IconFonts.iconOf(Icon.FILE_CODE);
  }

  @Override
  public Optional<String> getDescription2() {
    return Optional.of(SiteUrls.getXmlSitemapUrl());
  }

  @Override
  public String getLocalizedName() {
    return Messages.translate("sitemaps.export.hreflang.title");
  }

  @Override
  public String getDevName() {
    return "Hreflang";
  }
}
