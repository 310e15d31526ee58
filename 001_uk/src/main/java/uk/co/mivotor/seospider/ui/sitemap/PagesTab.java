/*
 * Builds the page-inclusion section of the sitemap export settings. It has checkboxes for noindex,
 * canonicalised and paginated pages, a PDF checkbox for page sitemaps only, and a bordered group
 * of response-code filters. Every checkbox is created through SitemapDialogs with a SiteMapConfig
 * setter as its callback, so choices go directly into the config. The response-code group also
 * adds a validity expression to the inherited validities list and shows an error box whenever no
 * code is ticked.
 */
package uk.co.mivotor.seospider.ui.sitemap;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import javafx.beans.binding.BooleanExpression;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;

import org.controlsfx.tools.Borders;

import seo.spider.links.SiteUrls;
import seo.spider.sitemap.SiteMapConfig;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.settings.CompositeConfigItem;
import uk.co.mivotor.utils.bg.controls.AlertType;
import uk.co.mivotor.utils.bg.controls.InfoBox;
import uk.co.mivotor.utils.icons.Icon;
import uk.co.mivotor.utils.icons.IconFonts;

public final class PagesTab extends CompositeConfigItem {
  private final SiteMapConfig config;
  /**
   * Decides whether the PDF option is offered; it is fixed when the tab is constructed.
   */
  private final SitemapType sitemapType;

  PagesTab(SiteMapConfig config, SitemapType sitemapType) {
    super(Messages.translate("sitemaps.export.pages.intro"));
    this.config = config;
    this.sitemapType = sitemapType;
  }

  @Override
  protected Region createContent2() {
    VBox box = new VBox(10);
    box.getChildren().add(SitemapDialogs.createCheckBox(
        Messages.translate("sitemaps.export.pages.noindex.label"),
        "Noindex Pages", config.isIncludeNoindexPages(),
        Messages.translate("sitemaps.export.pages.noindex.tooltip"),
        config::setIncludeNoindexPages));
    box.getChildren().add(SitemapDialogs.createCheckBox(
        Messages.translate("sitemaps.export.pages.canonicalised.label"),
        "Canonicalised", config.isIncludeCanonicalised(),
        Messages.translate("sitemaps.export.pages.canonicalised.tooltip"),
        config::setIncludeCanonicalised));
    box.getChildren().add(SitemapDialogs.createCheckBox(
        Messages.translate("sitemaps.export.pages.paginated_urls.label"),
        "Paginated URLs", config.isIncludePaginated(),
        Messages.translate("sitemaps.export.pages.paginated_urls.tooltip"),
        config::setIncludePaginated));

    // PDFs are offered only for PAGES; for IMAGES the checkbox is not added, and this section
    // leaves the config's PDF flag untouched.
    if (sitemapType == SitemapType.PAGES) {
      box.getChildren().add(SitemapDialogs.createCheckBox(
          Messages.translate("sitemaps.export.pages.pdfs.label"),
          "PDFs", config.isIncludePdfs(),
          Messages.translate("sitemaps.export.pages.pdfs.tooltip"),
          config::setIncludePdfs));
    }

    // This list sets the display order inside the bordered group, and these six boxes are the ones
    // the validation below checks.
    List<CheckBox> responseCodes = List.of(
        createCheckBox("response_code.no_response", "No Response",
            config.isIncludeNoResponse(), config::setIncludeNoResponse),
        createCheckBox("response_code.blocked_by_robots", "Blocked by robots.txt",
            config.isIncludeBlockedByRobots(), config::setIncludeBlockedByRobots),
        createCheckBox("response_code.success", "2xx",
            config.isInclude2xx(), config::setInclude2xx),
        createCheckBox("response_code.redirect", "3xx",
            config.isInclude3xx(), config::setInclude3xx),
        createCheckBox("response_code.client_error", "4xx",
            config.isInclude4xx(), config::setInclude4xx),
        createCheckBox("response_code.server_error", "5xx",
            config.isInclude5xx(), config::setInclude5xx)
    );

    // Don't allow all responses unselected.
    BooleanExpression validation = responseCodes.stream()
        .<BooleanExpression>map(CheckBox::selectedProperty)
        .reduce(BooleanExpression::or)
        .orElseThrow();
    // The OR-reduction is true while at least one of the six boxes is ticked; orElseThrow could
    // only fail on an empty list, which this one never is. Registering the expression in the
    // inherited validities list ties this section's validity to it.
    validities.add(validation);

    VBox content = new VBox(10, responseCodes.toArray(CheckBox[]::new));
    Node info = InfoBox.infoBox(AlertType.ERROR,
        Messages.translate("sitemaps.export.pages.no_response_codes"));
    info.setId("sitemap_export_config_pages_no_response_codes_info_box");
    // The error box is shown exactly when the validation is false, for example after all six codes
    // are unticked.
    info.visibleProperty().bind(validation.not());
    // Binding managed to visible means the hidden box takes no layout space, so the group leaves
    // no empty gap.
    info.managedProperty().bind(info.visibleProperty());
    VBox toState = new VBox(10, content, info);

    box.getChildren().add(Borders.wrap(toState)
        .lineBorder()
        .title(Messages.translate("tab.responsecode.title"))
        .innerPadding(10, 5, 5, 5)
        .outerPadding(10, 0, 0, 0)
        .buildAll());

    return box;
  }

  @Override
  public Node getIcon() {
    return IconFonts.iconOf(Icon.FILE);
  }

  @Override
  public Optional<String> getDescription2() {
    return Optional.of(SiteUrls.getXmlSitemapUrl());
  }

  @Override
  public String getLocalizedName() {
    return Messages.translate("sitemaps.export.pages.title");
  }

  @Override
  public String getDevName() {
    return "Pages";
  }

  /**
   * Translates the key once and uses it both as the label and as the argument to the shared
   * response-code tooltip message, so every code gets the same tooltip wording with its own name.
   */
  private static CheckBox createCheckBox(String key, String devName, boolean initial,
                                         Consumer<Boolean> onChange) {
    String label = Messages.translate(key);
    return SitemapDialogs.createCheckBox(label, devName, initial,
        Messages.translate("sitemaps.export.pages.tooltip", label), onChange);
  }
}
