/*
 * Builds the crawl settings page of the spider configuration as four titled groups inside a
 * wrapping flow pane: resource links, crawl behaviour, page links and XML sitemaps. Each control
 * is created from the current value of a crawl config or internal URL config taken from the
 * context's persistable state, and its change handler writes straight back through the matching
 * setter, so there is no separate apply step. Link types share one three-column row shape (label,
 * crawl box, store box) built by createCrawlOptionRow. The sitemap URL text area is kept in step
 * with the config on every edit and is validated only while its own check box is ticked.
 */
package uk.co.mivotor.seospider.ui.crawl_config.advanced;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import javafx.beans.Observable;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

import org.apache.commons.lang3.StringUtils;

import seo.spider.config.SpiderCrawlConfig;
import seo.spider.config.SpiderInternalURLConfig;
import seo.spider.links.ConfigLinks;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigSection;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.ui.ElementIds;
import uk.co.mivotor.utils.bg.controls.ControlFactory;
import uk.co.mivotor.utils.bg.controls.FieldValidator;
import uk.co.mivotor.utils.bg.controls.TextAreaField;
import uk.co.mivotor.utils.settings.controls.SpinnerLayout;
import uk.co.mivotor.utils.utils.ValidationResult;

public final class CrawlSettingsPane extends ConfigSection {

  /**
   * \R matches any line break sequence, including \r\n, so URLs typed or pasted with either ending
   * split into one entry per line. Pattern.split drops trailing empty strings but keeps leading
   * ones: "a\n\n" gives ["a"], "\na" gives ["", "a"], and empty text gives [""].
   */
  private static final Pattern NEWLINE_PATTERN = Pattern.compile("\\R");

  /**
   * Every crawl and store box in the resource-link and page-link grids, and the sitemap controls,
   * write through this object.
   */
  private final SpiderCrawlConfig crawlConfig;

  /**
   * Only the "outside start folder" and "all subdomains" boxes write here; every other box goes to
   * crawlConfig.
   */
  private final SpiderInternalURLConfig internalUrlConfig;

  /**
   * Both config references are assigned after the super constructor returns, and every control's
   * setter calls onto them.
   */
  public CrawlSettingsPane(final CrawlConfigContext context) {
    super(context, "configuration.spider.crawl.title", "configuration.spider.crawl.intro");
    crawlConfig = context.getPersistableState().getCrawlConfig();
    internalUrlConfig = context.getPersistableState().getInternalUrlConfig();
  }

  @Override
  protected Node buildContent() {
    // A 10 px horizontal and vertical gap; sections sit side by side and wrap onto a new line when
    // the pane is too narrow for them.
    final var container = new FlowPane(10, 10);

    // Section: "Resource Links"
    final GridPane resourceLinks = createGrid();
    // Each row holds three nodes: the label in column 0, the crawl box in column 1 and the store
    // box in column 2. The boxes start from the config value read here, once, when the content is
    // built.
    resourceLinks.addRow(0,
        createCrawlOptionRow(Messages.translate("configuration.spider.crawl.images.label"),
            Messages.translate("configuration.spider.crawl.images.tooltip"),
            crawlConfig.getCrawlImages(),
            crawlConfig::setCrawlImages,
            Messages.translate("configuration.spider.crawl.tooltip.crawl.images"),
            crawlConfig.getStoreImages(),
            crawlConfig::setStoreImages,
            Messages.translate("configuration.spider.crawl.store.tooltip")));
    resourceLinks.addRow(1,
        createCrawlOptionRow(Messages.translate("configuration.spider.crawl.media.label"),
            Messages.translate("configuration.spider.crawl.media.tooltip"),
            crawlConfig.getCrawlMedia(),
            crawlConfig::setCrawlMedia,
            Messages.translate("configuration.spider.crawl.tooltip.crawl.media"),
            crawlConfig.getStoreMedia(),
            crawlConfig::setStoreMedia,
            Messages.translate("configuration.spider.crawl.store.tooltip")));
    resourceLinks.addRow(2,
        createCrawlOptionRow(Messages.translate("configuration.spider.crawl.css.label"),
            Messages.translate("configuration.spider.crawl.css.tooltip"),
            crawlConfig.getCrawlCss(),
            crawlConfig::setCrawlCss,
            Messages.translate("configuration.spider.crawl.tooltip.crawl.css"),
            crawlConfig.getStoreCss(),
            crawlConfig::setStoreCss,
            Messages.translate("configuration.spider.crawl.store.tooltip")));
    resourceLinks.addRow(3,
        createCrawlOptionRow(
            Messages.translate("configuration.spider.crawl.javascript.label"),
            Messages.translate("configuration.spider.crawl.javascript.tooltip"),
            crawlConfig.getCrawlJavaScript(),
            crawlConfig::setCrawlJavaScript,
            Messages.translate("configuration.spider.crawl.tooltip.crawl.javascript"),
            crawlConfig.getStoreJavaScript(),
            crawlConfig::setStoreJavaScript,
            Messages.translate("configuration.spider.crawl.store.tooltip")));
    // Unlike images, media, CSS and JavaScript, this row uses the shared crawl tooltip rather than
    // one specific to its type.
    resourceLinks.addRow(4,
        createCrawlOptionRow(Messages.translate("configuration.spider.crawl.swf.label"),
            Messages.translate("configuration.spider.crawl.swf.tooltip"),
            crawlConfig.getCrawlSwf(),
            crawlConfig::setCrawlSwf,
            Messages.translate("configuration.spider.crawl.crawl.tooltip"),
            crawlConfig.getStoreSwf(),
            crawlConfig::setStoreSwf,
            Messages.translate("configuration.spider.crawl.store.tooltip")));
    final Node resourceSection =
        createSection(Messages.translate("configuration.spider.crawl.section.resource_links"),
            resourceLinks);

    // Section: "Crawl Behaviour"
    final var crawlBehaviour = new VBox(10);
    // The boxes stack in the order added; each writes its own flag as soon as it is toggled.
    crawlBehaviour.getChildren().addAll(
        factory.checkBox(
            Messages.translate("configuration.spider.crawl.check_links_outside_start_folder.label"),
            Messages.translate("configuration.spider.crawl.check_links_outside_start_folder.tooltip"),
            crawlConfig.getCheckLinksOutsideFolder(),
            crawlConfig::setCheckLinksOutsideFolder),
        factory.checkBox(
            Messages.translate("configuration.spider.crawl.crawl_outside_of_start_folder.label"),
            Messages.translate("configuration.spider.crawl.crawl_outside_of_start_folder.tooltip"),
            internalUrlConfig.isCrawlOutsideStartFolder(),
            internalUrlConfig::setCrawlOutsideStartFolder),
        factory.checkBox(
            Messages.translate("configuration.spider.crawl.crawl_all_subdomains.label"),
            Messages.translate("configuration.spider.crawl.crawl_all_subdomains.tooltip"),
            internalUrlConfig.isSearchAllSubdomains(),
            internalUrlConfig::setSearchAllSubdomains),
        factory.checkBox(
            Messages.translate("configuration.spider.crawl.followinternal.label"),
            Messages.translate("configuration.spider.crawl.followinternal.tooltip"),
            crawlConfig.getFollowInternalNoFollow(),
            crawlConfig::setFollowInternalNoFollow),
        factory.checkBox(
            Messages.translate("configuration.spider.crawl.followexternal.label"),
            Messages.translate("configuration.spider.crawl.followexternal.tooltip"),
            crawlConfig.getFollowExternalNoFollow(),
            crawlConfig::setFollowExternalNoFollow),
        factory.checkBox(
            Messages.translate("configuration.spider.crawl.crawl_invalid_links.label"),
            Messages.translate("configuration.spider.crawl.crawl_invalid_links.tooltip"),
            crawlConfig.getCrawlInvalidLinks(),
            crawlConfig::setCrawlInvalidLinks));
    final Node behaviourSection =
        createSection(Messages.translate("configuration.spider.crawl.section.crawl_behaviour"),
            crawlBehaviour);

    // Section: "Page Links"
    final GridPane pageLinks = createGrid();
    // Rows 0 to 8 share the same shape as the resource grid; only the external hyperlinks row has
    // its own crawl tooltip.
    pageLinks.addRow(0,
        createCrawlOptionRow(
            Messages.translate("configuration.spider.crawl.internal_hyperlinks.label"),
            Messages.translate("configuration.spider.crawl.internal_hyperlinks.tooltip"),
            crawlConfig.getCrawlInternalLinks(),
            crawlConfig::setCrawlInternalLinks,
            Messages.translate("configuration.spider.crawl.crawl.tooltip"),
            crawlConfig.getStoreInternalLinks(),
            crawlConfig::setStoreInternalLinks,
            Messages.translate("configuration.spider.crawl.store.tooltip")));
    pageLinks.addRow(1,
        createCrawlOptionRow(
            Messages.translate("configuration.spider.crawl.external_hyperlinks.label"),
            Messages.translate(
                "configuration.spider.crawl.external_hyperlinks.tooltip"),
            crawlConfig.getCrawlExternalLinks(),
            crawlConfig::setCrawlExternalLinks,
            Messages.translate("configuration.spider.crawl.tooltip.crawl.external"),
            crawlConfig.getStoreExternalLinks(),
            crawlConfig::setStoreExternalLinks,
            Messages.translate("configuration.spider.crawl.store.tooltip")));
    pageLinks.addRow(2,
        createCrawlOptionRow(Messages.translate("configuration.spider.crawl.canonicals.label"),
            Messages.translate("configuration.spider.crawl.canonicals.tooltip"),
            crawlConfig.getCrawlCanonicals(),
            crawlConfig::setCrawlCanonicals,
            Messages.translate("configuration.spider.crawl.crawl.tooltip"),
            crawlConfig.getStoreCanonicals(),
            crawlConfig::setStoreCanonicals,
            Messages.translate("configuration.spider.crawl.store.tooltip")));
    pageLinks.addRow(3,
        createCrawlOptionRow(
            Messages.translate("configuration.spider.crawl.pagination.label"),
            Messages.translate("configuration.spider.crawl.pagination.tooltip"),
            crawlConfig.getCrawlRelNextPrev(),
            crawlConfig::setCrawlRelNextPrev,
            Messages.translate("configuration.spider.crawl.crawl.tooltip"),
            crawlConfig.getStoreRelNextPrev(),
            crawlConfig::setStoreRelNextPrev,
            Messages.translate("configuration.spider.crawl.store.tooltip")));
    pageLinks.addRow(4,
        createCrawlOptionRow(Messages.translate("configuration.spider.crawl.hreflang.label"),
            Messages.translate("configuration.spider.crawl.hreflang.tooltip"),
            crawlConfig.getCrawlHreflang(),
            crawlConfig::setCrawlHreflang,
            Messages.translate("configuration.spider.crawl.crawl.tooltip"),
            crawlConfig.getStoreHreflang(),
            crawlConfig::setStoreHreflang,
            Messages.translate("configuration.spider.crawl.store.tooltip")));
    pageLinks.addRow(5,
        createCrawlOptionRow(Messages.translate("configuration.spider.crawl.amp.label"),
            Messages.translate("configuration.spider.crawl.amp.tooltip"),
            crawlConfig.getCrawlAmpHtmlLinks(),
            crawlConfig::setCrawlAmpHtmlLinks,
            Messages.translate("configuration.spider.crawl.crawl.tooltip"),
            crawlConfig.getStoreAmpHtmlLinks(),
            crawlConfig::setStoreAmpHtmlLinks,
            Messages.translate("configuration.spider.crawl.store.tooltip")));
    pageLinks.addRow(6,
        createCrawlOptionRow(Messages.translate("configuration.spider.crawl.metarefresh.label"),
            Messages.translate("configuration.spider.crawl.metarefresh.tooltip"),
            crawlConfig.getCrawlMetaRefresh(),
            crawlConfig::setCrawlMetaRefresh,
            Messages.translate("configuration.spider.crawl.crawl.tooltip"),
            crawlConfig.getStoreMetaRefresh(),
            crawlConfig::setStoreMetaRefresh,
            Messages.translate("configuration.spider.crawl.store.tooltip")));
    pageLinks.addRow(7,
        createCrawlOptionRow(Messages.translate("configuration.spider.crawl.iframes.label"),
            Messages.translate("configuration.spider.crawl.iframes.tooltip"),
            crawlConfig.getCrawlIframes(),
            crawlConfig::setCrawlIframes,
            Messages.translate("configuration.spider.crawl.crawl.tooltip"),
            crawlConfig.getStoreIframes(),
            crawlConfig::setStoreIframes,
            Messages.translate("configuration.spider.crawl.store.tooltip")));
    pageLinks.addRow(8,
        createCrawlOptionRow(
            Messages.translate("configuration.spider.crawl.mobile_alternative.label"),
            Messages.translate("configuration.spider.crawl.mobile_alternative.tooltip"),
            crawlConfig.getCrawlMobileAltLinks(),
            crawlConfig::setCrawlMobileAltLinks,
            Messages.translate("configuration.spider.crawl.crawl.tooltip"),
            crawlConfig.getStoreMobileAltLinks(),
            crawlConfig::setStoreMobileAltLinks,
            Messages.translate("configuration.spider.crawl.store.tooltip")));

    // Uncrawlable links can only be stored, so the crawl column stays empty
    final String uncrawlableName =
        Messages.translate("configuration.spider.crawl.uncrawlable_links.label");
    // Built by hand because there is no crawl setter to pass to createCrawlOptionRow; the label
    // still gets a tooltip like the generated rows.
    final var uncrawlableLabel = new Label(uncrawlableName);
    uncrawlableLabel.setTooltip(ControlFactory.tooltip(
        Messages.translate("configuration.spider.crawl.uncrawlable_links.tooltip")));
    // Uses the same overload as createCrawlOptionRow's store box, with "Store ..." text and an
    // element id derived from the translated name, so this row matches the others.
    final CheckBox storeUncrawlable = factory.checkBox(
        Messages.translate("configuration.spider.crawl.store.label"),
        Messages.translate("configuration.spider.crawl.store.tooltip"),
        "Store Uncrawlable Links", ElementIds.storeCrawlLabel(uncrawlableName),
        crawlConfig.getStoreUncrawlableLinks(),
        crawlConfig::setStoreUncrawlableLinks);
    // The empty StackPane fills column 1, so the store box lands in column 2 under the other store
    // boxes rather than under the crawl boxes.
    pageLinks.addRow(9, new Node[] {uncrawlableLabel, new StackPane(), storeUncrawlable});
    final Node pageLinksSection =
        createSection(Messages.translate("configuration.spider.crawl.section.page_links"),
            pageLinks);

    // Section: "XML Sitemaps"
    final var sitemapOptions = new VBox(10);
    // The whole options block starts disabled when linked sitemaps are not crawled; JavaFX
    // disables every child with it, including the text area.
    sitemapOptions.setDisable(!crawlConfig.getCrawlSitemaps());
    final CheckBox crawlLinkedSitemaps = factory.checkBox(
        Messages.translate("configuration.spider.crawl.crawl_linked_sitemaps.label"),
        Messages.translate("configuration.spider.crawl.crawl_linked_sitemaps.tooltip"),
        crawlConfig.getCrawlSitemaps(),
        crawl -> {
          crawlConfig.setCrawlSitemaps(crawl);
          sitemapOptions.setDisable(!crawl);
        });
    final CheckBox autoDiscover = factory.checkBox(
        Messages.translate("configuration.spider.crawl.auto_discover_sitemaps.label"),
        Messages.translate("configuration.spider.crawl.auto_discover_sitemaps.tooltip"),
        crawlConfig.getAutoDiscoverSitemaps(),
        crawlConfig::setAutoDiscoverSitemaps);

    // The stored URL list is joined with the platform line separator; NEWLINE_PATTERN splits it
    // back, so a saved list and an edited one have the same shape.
    final TextAreaField textArea = factory.validatedField(
        StringUtils.join(crawlConfig.getSitemapUrls(), System.lineSeparator()),
        FieldValidator.BOTTOM);
    // Disabled on its own flag as well, so the area stays greyed out while "use these sitemaps" is
    // unticked even if the enclosing block is enabled.
    textArea.setDisable(!crawlConfig.getCrawlSpecifiedSitemaps());
    textArea.setPrefHeight(150);
    textArea.setPrefWidth(200);
    // Each keystroke replaces the whole stored URL list with the freshly split text, so the config
    // always matches what is on screen.
    textArea.textProperty().addListener(
        (obs, oldValue, newValue) -> {
          // reset() runs before the new list is written on every change.
          reset();
          crawlConfig.setSitemapUrls(List.of(NEWLINE_PATTERN.split(newValue)));
        });
    textArea.setInputId("config_spider_sitemaps_textarea");

    final CheckBox useSpecifiedSitemaps = factory.checkBox(
        Messages.translate("configuration.spider.crawl.use_these_sitemaps.label"),
        Messages.translate("configuration.spider.crawl.use_these_sitemaps.tooltip"),
        crawlConfig.getCrawlSpecifiedSitemaps(),
        crawl -> {
          crawlConfig.setCrawlSpecifiedSitemaps(crawl);
          textArea.setDisable(!crawl);
        });

    // The sitemap URLs are only validated while the specified sitemaps are in use
    bindCallable(textArea, () -> {
      // The callable reruns whenever the text or either sitemap check box changes, because all
      // three are passed as its observables below. With "use these sitemaps" unticked, any text,
      // including invalid URLs, counts as valid.
      if (!useSpecifiedSitemaps.isSelected()) {
        return ValidationResult.valid();
      }

      // The current text is split again with the same pattern the listener used, so the check sees
      // exactly the list that was just stored in the config.
      return crawlConfig.validateSitemapUrls(
          List.of(NEWLINE_PATTERN.split(textArea.getText())));
    }, new Observable[] {textArea.textProperty(), crawlLinkedSitemaps.selectedProperty(),
        useSpecifiedSitemaps.selectedProperty()});

    // The node returned here, not the TextAreaField itself, is the one styled, indented and added
    // to the layout.
    final Node textAreaNode = textArea.updateEnabled();
    textAreaNode.getStyleClass().add("thin-border");
    // A 24 px left margin indents the text area under the check box that enables it.
    VBox.setMargin(textAreaNode, new Insets(0, 0, 0, 24));
    // Order on screen: the explanatory label, auto-discover, the "use these sitemaps" box, then
    // the text area.
    sitemapOptions.getChildren().addAll(
        new Label(Messages.translate(
            "configuration.spider.crawl.use_these_sitemaps.additionally")),
        autoDiscover, useSpecifiedSitemaps, textAreaNode);

    final var sitemaps = new VBox(10);
    // crawlLinkedSitemaps sits outside sitemapOptions, so it stays usable while it disables
    // everything below it.
    sitemaps.getChildren().addAll(crawlLinkedSitemaps, sitemapOptions);
    final Node sitemapsSection = createSection(
        Messages.translate("configuration.spider.crawl.use_these_sitemaps.xmlsitemaps"),
        sitemaps);

    // Sections are laid out in this order and wrap in the flow pane in the same order.
    container.getChildren().addAll(
        resourceSection, behaviourSection, pageLinksSection, sitemapsSection);
    return container;
  }

  @Override
  public boolean canClose() {
    return false;
  }

  /**
   * Both link grids are made here, so they get the same single growing column constraint.
   */
  private static GridPane createGrid() {
    return ControlFactory.gridPane(new ColumnConstraints[] {ControlFactory.growingColumn()});
  }

  /**
   * Returns the three nodes for one grid row: a label carrying the name, then the crawl and store
   * boxes. The name also feeds each box's "Crawl ..."/"Store ..." text and its element id. The
   * initial booleans only set the starting state; from then on, changes reach the config through
   * the given setters.
   */
  private Node[] createCrawlOptionRow(
      final String name,
      final String tooltip,
      final boolean crawl,
      final Consumer<Boolean> crawlSetter,
      final String crawlTooltip,
      final boolean store,
      final Consumer<Boolean> storeSetter,
      final String storeTooltip) {
    final var label = new Label(name);

    // A null or empty tooltip leaves the label without one instead of attaching an empty tooltip;
    // every caller in this class passes a translated string.
    if (tooltip != null && !tooltip.isEmpty()) {
      label.setTooltip(ControlFactory.tooltip(tooltip));
    }
    return new Node[] {
        label,
        factory.checkBox(Messages.translate("configuration.spider.crawl.crawl.label"),
            crawlTooltip, "Crawl " + name,
            ElementIds.crawlCrawlLabel(name), crawl, crawlSetter),
        factory.checkBox(Messages.translate("configuration.spider.crawl.store.label"),
            storeTooltip, "Store " + name,
            ElementIds.storeCrawlLabel(name), store,
            storeSetter)
    };
  }

  /**
   * Every section's content gets the same minimum width, so the titled boxes have a common lower
   * bound when the flow pane wraps them. The settings ControlFactory is fully qualified because
   * the imported ControlFactory comes from a different package.
   */
  private static Node createSection(final String label, final Pane parent) {
    parent.setMinWidth(SpinnerLayout.computeSpacing(2, 12));
    return uk.co.mivotor.utils.settings.controls.ControlFactory.titledBorder(label, parent);
  }

  /**
   * The extra description for this page is the checkImages link constant from ConfigLinks.
   */
  @Override
  public Optional<String> getDescription2() {
    return Optional.of(ConfigLinks.checkImages);
  }

}
