/*
 * Shared base for building the configuration and API menus and the matching pages of the
 * searchable settings dialog. Subclasses implement the two addMenus methods by calling the
 * protected builders here. The menu builders create items whose actions log a user event and then
 * call navigate with a page key. The create methods construct each page's pane from a
 * ConfigContext. An item's page key is the CSS id of its translated label, so an item and its page
 * meet only through that derived string.
 */
package seo.spider.ui.menu;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.input.KeyCombination;

import javax.annotation.Nullable;

import seo.spider.ui.MainWindowController;
import seo.spider.ui.Refreshable;
import seo.spider.ui.TabStateHolder;
import seo.spider.ui.CrawlEvent;

import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigController;
import uk.co.mivotor.seospider.ui.crawl_config.analysis.CrawlConfigPane;
import uk.co.mivotor.seospider.ui.crawl_config.api.ApiIndexPane;
import uk.co.mivotor.seospider.ui.crawl_config.auth.AuthSettingsTab;
import uk.co.mivotor.seospider.ui.crawl_config.cdn.CdnTab;
import uk.co.mivotor.seospider.ui.crawl_config.content.ContentSection;
import uk.co.mivotor.seospider.ui.crawl_config.crawldiff.CrawlDiffTab;
import uk.co.mivotor.seospider.ui.crawl_config.custom.CustomConfigPane;
import uk.co.mivotor.seospider.ui.crawl_config.custom.httpheaders.HttpHeadersPane;
import uk.co.mivotor.seospider.ui.crawl_config.includeexclude.ExcludesTab;
import uk.co.mivotor.seospider.ui.crawl_config.include_exclude.IncludeUrlPane;
import uk.co.mivotor.seospider.ui.crawl_config.robots.RobotsTab;
import uk.co.mivotor.seospider.ui.crawl_config.segments.SegmentsPane;
import uk.co.mivotor.seospider.ui.crawl_config.speed.OptionsConfigPane;
import uk.co.mivotor.seospider.ui.crawl_config.spider.PreferencesConfigTab;
import uk.co.mivotor.seospider.ui.crawl_config.advanced.SpiderSettingsPage;
import uk.co.mivotor.seospider.ui.crawl_config.urlrewrite.UrlRewritingTab;
import uk.co.mivotor.seospider.ui.crawl_config.useragent.UserAgentPane;
import uk.co.mivotor.utils.settings.SettingsSection;
import uk.co.mivotor.utils.settings.SearchableSettingsDialog;
import uk.co.mivotor.utils.logging.UserEventLogger;
import uk.co.mivotor.utils.ui.CssIds;

public abstract class ConfigMenuBase {
  private final CrawlEvent host;
  private final CrawlConfigController configController;
  private final TabStateHolder crawlController;
  /**
   * Unlike the other fields it is not final, but only the constructor here assigns it; it supplies
   * the providers for the API menu and the API settings pane.
   */
  private ApiManager apiConfig;

  protected ConfigMenuBase(CrawlEvent host,
                           CrawlConfigController configController,
                           TabStateHolder crawlController,
                           ApiManager apiConfig) {
    this.host = host;
    this.configController = configController;
    this.crawlController = crawlController;
    this.apiConfig = apiConfig;
  }

  /**
   * Defers opening the dialog to the JavaFX application thread, so any menu action can call it. A
   * null controller shows up as a NullPointerException on that thread later, not in the caller.
   * The title, including null, is passed through unchanged.
   */
  public final void navigate(@Nullable String title) {
    Platform.runLater(() ->
        Objects.requireNonNull(this.configController).show(title));
  }

  /**
   * Fills the configuration and API menus; the view is what the Request API Data item resets.
   */
  public abstract void addMenus(Menu configMenu, Menu apiMenu, Refreshable view);

  /**
   * Returns the pages for the searchable settings dialog, built with the create methods below.
   */
  public abstract List<SettingsSection> addMenus(SearchableSettingsDialog configSearchDialog, ConfigContext configContext, MainWindowController mainWindowController);

  /**
   * The submenu's id is derived from its translated label, so the id differs between languages.
   * Each child navigates to the page keyed by its own label.
   */
  protected final void addSpiderMenu(Menu configMenu) {
    Menu menu;
    (menu = new Menu(Messages.translate("configuration.spider.title"))).setId(CssIds.toCssId(menu.getText()));

    this.addLinkedItem(menu, "configuration.spider.title", "configuration.spider.crawl.title");

    this.addLinkedItem(menu, "configuration.spider.title", "configuration.spider.extraction.title");

    this.addLinkedItem(menu, "configuration.spider.title", "configuration.spider.limits.title");

    this.addLinkedItem(menu, "configuration.spider.title", "configuration.spider.rendering.title");

    this.addLinkedItem(menu, "configuration.spider.title", "configuration.spider.advanced.title");

    this.addLinkedItem(menu, "configuration.spider.title", "configuration.spider.preferences.title");

    configMenu.getItems().add(menu);
  }

  /**
   * Built like the spider submenu, with four content pages. The embeddings entry uses a key
   * outside the configuration.content prefix but is still logged under the content title.
   */
  protected final void addContentMenu(Menu configMenu) {
    Menu menu;
    (menu = new Menu(Messages.translate("configuration.content.title"))).setId(CssIds.toCssId(menu.getText()));

    this.addLinkedItem(menu, "configuration.content.title", "configuration.content.area.title");

    this.addLinkedItem(menu, "configuration.content.title", "configuration.spider.content.duplicates");

    this.addLinkedItem(menu, "configuration.content.title", "configuration.spider.content.spelling_and_grammar.title");

    this.addLinkedItem(menu, "configuration.content.title", "embeddings.title");

    configMenu.getItems().add(menu);
  }

  protected final void addCustomMenu(Menu configMenu) {
    Menu menu;
    (menu = new Menu(Messages.translate("configuration.custom.title"))).setId(CssIds.toCssId(menu.getText()));

    this.addLinkedItem(menu, "configuration.custom.title", "configuration.custom.search.title");

    this.addLinkedItem(menu, "configuration.custom.title", "configuration.custom.extraction.title");

    this.addLinkedItem(menu, "configuration.custom.title", "configuration.custom.linkpositions.title");

    this.addLinkedItem(menu, "configuration.custom.title", "configuration.custom.javascript.title");

    configMenu.getItems().add(menu);
  }

  protected final void addApiAccessMenu(Menu apiMenu, Refreshable view) {

    // Each connector's request is treated as its provider, and the full list is then split in two
    // by name.
    List<ApiProvider> all = this.apiConfig.getApis().stream().map(ApiConnector::getRequest).toList();
    // A provider counts as AI only if its name equals the name of a registered AiProvider. The
    // comparison is exact, so a name that differs only in case lands in the plain list.
    Set<String> aiProviderNames = AiProviders.getProviders().stream().map(AiProvider::getName).collect(Collectors.toSet());
    List<ApiProvider> ais = all.stream().filter(o -> aiProviderNames.contains(o.getName())).toList();
    List<ApiProvider> apis = all.stream().filter(o -> !aiProviderNames.contains(o.getName())).toList();

    Menu accessMenu = new Menu(Messages.translate("menu.configuration.apiaccess"));

    // Plain providers are not added as items here; addApiItems only sets the menu id and registers
    // an ApiMenuListener on each provider with this menu.
    this.addApiItems(accessMenu, apis);

    // The AI submenu is created only when at least one provider matched an AI name.
    if (!ais.isEmpty()) {
      Menu aiMenu = new Menu(Messages.translate("menu.configuration.apiaccess.ai"));
      addApiItems(aiMenu, ais);
      accessMenu.getItems().add(aiMenu);
    }

    // The separator is added even when both provider lists are empty.
    accessMenu.getItems().add(new SeparatorMenuItem());

    MenuItem item;
    (item = new MenuItem(Messages.translate("api.requestapidata"))).setId(CssIds.toCssId(item.getText()));
    // Runs on the JavaFX thread via runLater. The log entry reads Configuration->API
    // Access->Request API Data, and then the supplied view is reset.
    item.setOnAction(event ->
        Platform.runLater(() -> {
          logConfigAction("API Access->Request API Data");
          view.reset();
        }));

    accessMenu.getItems().add(item);

    // The item is disabled whenever CrawlStateBinding.createBinding for this crawl controller and
    // API manager is false, so it tracks both states without a manual refresh.
    item.disableProperty().bind(CrawlStateBinding.createBinding(this.crawlController, this.apiConfig).not());

    apiMenu.getItems().add(accessMenu);
  }

  protected final void addAuthenticationMenu(Menu configMenu) {
    Menu menu;
    (menu = new Menu(Messages.translate("authentication.title"))).setId(CssIds.toCssId(menu.getText()));

    this.addLinkedItem(menu, "authentication.title", "configuration.auth.standard.title");

    this.addLinkedItem(menu, "authentication.title", "configuration.auth.forms.title");

    this.addLinkedItem(menu, "authentication.title", "authentication.profiles");

    configMenu.getItems().add(menu);
  }

  /**
   * Worked example: the title key configuration.spider.title and the page key
   * configuration.spider.crawl.title are logged as Configuration-> followed by both raw
   * translations joined by ->. The visible text, the id and the navigation key all come from the
   * translated page key.
   */
  private void addLinkedItem(Menu tab, String title, String msg) {
    String text = Messages.translate(msg);
    MenuItem item = new MenuItem(text);
    item.setId(CssIds.toCssId(text));

    item.setOnAction(event -> {
      logConfigAction(Messages.translateRaw(title) + "->" + Messages.translateRaw(msg));

      // Navigating with the id rather than the key makes the page lookup depend on the same CssIds
      // conversion as the item id.
      navigate(CssIds.toCssId(text));
    });

    tab.getItems().add(item);
  }

  private void addApiItems(Menu apiMenu, List<ApiProvider> apis) {
    // The id comes from whatever text the menu has when this runs, so the caller must set the
    // label first.
    apiMenu.setId(CssIds.toCssId(apiMenu.getText()));
    // Each provider gets its own listener instance; with an empty list the menu gets an id and
    // nothing else.
    apis.forEach(r -> r.addListener(new ApiMenuListener(this, apiMenu)));
  }

  /**
   * Unlike the other item helpers, this one discards the created item instead of returning it.
   */
  protected final void addRobotsItem(Menu configMenu) {
    addConfigItem(configMenu, "configuration.robots.title");
  }

  protected final MenuItem urlRewritingItem(Menu configMenu) {
    return addConfigItem(configMenu, "configuration.url_rewriting.title");
  }

  protected final MenuItem cdnItem(Menu configMenu) {
    return addConfigItem(configMenu, "configuration.cdns.title");
  }

  protected final MenuItem includesItem(Menu configMenu) {
    return addConfigItem(configMenu, "configuration.includes.title");
  }

  protected final MenuItem excludesItem(Menu configMenu) {
    return addConfigItem(configMenu, "configuration.excludes.title");
  }

  protected final MenuItem speedItem(Menu configMenu) {
    return addConfigItem(configMenu, "configuration.speed.title");
  }

  protected final MenuItem userAgentItem(Menu configMenu) {
    return addConfigItem(configMenu, "configuration.user_agent.title");
  }

  protected final MenuItem httpHeadersItem(Menu configMenu) {
    return addConfigItem(configMenu, "configuration.http_headers.title");
  }

  protected final MenuItem segmentsItem(Menu configMenu) {
    return addConfigItem(configMenu, "menu.configuration.segments");
  }

  protected final MenuItem crawlAnalysisItem(Menu configMenu) {
    return addConfigItem(configMenu, "configuration.crawl_analysis.title");
  }

  /**
   * Builds the segments pane over the spider settings' segments.
   */
  protected static final SegmentsPane createLinkItem(ConfigContext configContext) {
    return new SegmentsPane(configContext, configContext.getSpider().getSegments());
  }

  /**
   * Pages given configSearchDialog::onButtonPressed hold a callback into that dialog instance, so
   * each such page is tied to the dialog it was built with.
   */
  protected static final AuthSettingsTab createAuthPage(SearchableSettingsDialog configSearchDialog, ConfigContext configContext, MainWindowController mainWindowController) {
    return new AuthSettingsTab(configSearchDialog::onButtonPressed, configContext, mainWindowController);
  }

  /**
   * Not static, because it needs the API manager field; it also passes the spider and config taken
   * from the same context.
   */
  protected final ApiIndexPane createApiConfigPane(SearchableSettingsDialog configSearchDialog, ConfigContext configContext) {
    return new ApiIndexPane(configSearchDialog::onButtonPressed, this.apiConfig, configContext, configContext.getSpider(), configContext.getConfig());
  }

  protected static final CustomConfigPane createCustomTab(SearchableSettingsDialog configSearchDialog, ConfigContext configContext) {
    return new CustomConfigPane(configSearchDialog::onButtonPressed, configContext);
  }

  protected static final HttpHeadersPane createHttpHeadersTab(ConfigContext configContext) {
    return new HttpHeadersPane(configContext);
  }

  protected static final UserAgentPane createUserAgentPane(ConfigContext configContext) {
    return new UserAgentPane(configContext);
  }

  protected static final OptionsConfigPane createOptionsPane(ConfigContext configContext) {
    return new OptionsConfigPane(configContext);
  }

  protected static final ExcludesTab createExcludesTab(ConfigContext configContext) {
    return new ExcludesTab(configContext);
  }

  protected static final IncludeUrlPane createIncludesTab(ConfigContext configContext) {
    return new IncludeUrlPane(configContext);
  }

  protected static final CdnTab createCdnPage(ConfigContext configContext) {
    return new CdnTab(configContext);
  }

  protected static final UrlRewritingTab createUrlRewritingTab(ConfigContext configContext) {
    return new UrlRewritingTab(configContext, false);
  }

  protected static final RobotsTab createApiRow(ConfigContext configContext, MainWindowController mainWindowController) {
    return new RobotsTab(configContext, mainWindowController);
  }

  protected static final ContentSection createContentSection(SearchableSettingsDialog configSearchDialog, ConfigContext configContext) {
    return new ContentSection(configSearchDialog::onButtonPressed, configContext);
  }

  protected static final CrawlDiffTab createCrawlDiffSection(SearchableSettingsDialog configSearchDialog, ConfigContext configContext) {
    return new CrawlDiffTab(configSearchDialog::onButtonPressed, configContext);
  }

  /**
   * Not static, like createSpiderConfigTab, because both pass the host crawl event into the page.
   */
  protected final PreferencesConfigTab createPreferencesTab(ConfigContext configContext) {
    return new PreferencesConfigTab(configContext, this.host, true);
  }

  protected final SpiderSettingsPage createSpiderConfigTab(SearchableSettingsDialog configSearchDialog, ConfigContext configContext) {
    return new SpiderSettingsPage(configSearchDialog::onButtonPressed, configContext, configContext.getSpider(), this.host);
  }

  /**
   * The id is used as given rather than derived. A null accelerator leaves the item without a
   * shortcut, and a null title goes straight to navigate.
   */
  protected final MenuItem addMenuItem(Menu configMenu, String msg, String id, @Nullable String title, @Nullable KeyCombination accelerator) {
    MenuItem item;
    (item = new MenuItem(Messages.translate(msg))).setId(id);
    item.setOnAction(event -> {
      logConfigAction(Messages.translateRaw(msg));

      navigate(title);
    });

    item.setAccelerator(accelerator);

    configMenu.getItems().add(item);

    return item;
  }

  protected final MenuItem addConfigItem(Menu configMenu, String msg) {
    // The translated label is converted twice, once for the id and once for the navigation key, so
    // both are the same string.
    return addMenuItem(configMenu, msg, CssIds.toCssId(Messages.translate(msg)), CssIds.toCssId(Messages.translate(msg)), null);
  }

  /**
   * Every configuration action is logged with the Configuration-> prefix before the rest of the
   * action runs.
   */
  private static void logConfigAction(String action) {
    UserEventLogger.logUserAction("Configuration->" + action);
  }

  protected static final CrawlConfigPane createCrawlConfigRow(ConfigContext configContext) {
    return new CrawlConfigPane(configContext, configContext.getSpider());
  }

  /**
   * Adds the separator first and then the submenu, so the separator sits directly above it.
   */
  protected static final void addSeparatedMenu(Menu parent,Menu menu) {
    SeparatorMenuItem separator = new SeparatorMenuItem();
    parent.getItems().add(separator);
    parent.getItems().add(menu);
  }
}
