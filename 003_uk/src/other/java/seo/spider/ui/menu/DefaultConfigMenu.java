/*
 * Default layout of the configuration menu and settings dialog, with a fixed set of sixteen
 * entries. Each menu entry is added through a ConfigMenuBase helper, and each dialog page through
 * the matching create method. The menu and the page list use the same order, so an entry's
 * position in the menu matches its page's position in the returned list.
 */
package seo.spider.ui.menu;

import java.util.List;

import javafx.scene.control.Menu;

import seo.spider.ui.MainWindowController;
import seo.spider.ui.Refreshable;
import seo.spider.ui.TabStateHolder;
import seo.spider.ui.UiModeConfig;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.ui.crawl_config.ConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigController;
import uk.co.mivotor.seospider.ui.crawl_config.analysis.CrawlConfigPane;
import uk.co.mivotor.seospider.ui.crawl_config.api.ApiConfigIndexPane;
import uk.co.mivotor.seospider.ui.crawl_config.auth.AuthenticationPage;
import uk.co.mivotor.seospider.ui.crawl_config.cdn.CdnPage;
import uk.co.mivotor.seospider.ui.crawl_config.content.ContentSection;
import uk.co.mivotor.seospider.ui.crawl_config.crawldiff.CrawlDiffSection;
import uk.co.mivotor.seospider.ui.crawl_config.custom.CustomConfigTab;
import uk.co.mivotor.seospider.ui.crawl_config.custom.httpheaders.HttpHeadersTab;
import uk.co.mivotor.seospider.ui.crawl_config.includeexclude.ExcludesTab;
import uk.co.mivotor.seospider.ui.crawl_config.includeexclude.IncludesTab;
import uk.co.mivotor.seospider.ui.crawl_config.robots.RobotsTab;
import uk.co.mivotor.seospider.ui.crawl_config.segments.SegmentsConfigPane;
import uk.co.mivotor.seospider.ui.crawl_config.speed.OptionsConfigPane;
import uk.co.mivotor.seospider.ui.crawl_config.spider.SpiderConfigTab;
import uk.co.mivotor.seospider.ui.crawl_config.urlrewrite.UrlRewritingTab;
import uk.co.mivotor.seospider.ui.crawl_config.useragent.UserAgentPane;
import uk.co.mivotor.utils.config.section.ButtonAwareSetting;
import uk.co.mivotor.utils.config.section.ConfigSearchDialog;

final class DefaultConfigMenu extends ConfigMenuBase {
  /**
   * Package-private, so only code in this package can create it; all state lives in the base
   * class.
   */
  DefaultConfigMenu(UiModeConfig host, CrawlConfigController configController, TabStateHolder crawlController, ApiManager apiConfig) {
    super(host, configController, crawlController, apiConfig);
  }

  /**
   * The call order is the menu order from top to bottom, starting with the crawl comparison item
   * and ending with crawl analysis; each call appends to configMenu.
   */
  @Override
  public final void addMenus(Menu configMenu, Menu apiMenu, Refreshable view) {

    addConfigItem(configMenu, "crawldiff.configuration.title");

    addSpiderMenu(configMenu);

    addContentMenu(configMenu);

    addRobotsItem(configMenu);

    urlRewritingItem(configMenu);

    cdnItem(configMenu);

    includesItem(configMenu);

    excludesItem(configMenu);

    speedItem(configMenu);

    userAgentItem(configMenu);

    httpHeadersItem(configMenu);

    addCustomMenu(configMenu);

    // Receives configMenu, so the API access submenu appears inside the configuration menu,
    // between the custom and authentication submenus.
    addApiAccessMenu(configMenu, view);

    addAuthenticationMenu(configMenu);

    segmentsItem(configMenu);

    crawlAnalysisItem(configMenu);
  }

  /**
   * Every page is built fresh on each call, so calling this twice yields two separate sets of
   * pages.
   */
  @Override
  public final List<ButtonAwareSetting> addMenus(ConfigSearchDialog configSearchDialog, ConfigContext configContext, MainWindowController mainWindowController) {
    CrawlDiffSection crawlDiffSection = createCrawlDiffSection(configSearchDialog, configContext);

    SpiderConfigTab spiderConfigPane = createSpiderConfigTab(configSearchDialog, configContext);

    ContentSection contentSection = createContentSection(configSearchDialog, configContext);

    // createApiRow returns the robots page, which is fourth in both orders.
    RobotsTab robotsPane = createApiRow(configContext, mainWindowController);

    UrlRewritingTab urlRewritingPane = createUrlRewritingTab(configContext);
    CdnPage cdnPane = createCdnPage(configContext);
    IncludesTab includesPane = createIncludesTab(configContext);
    ExcludesTab excludesPane = createExcludesTab(configContext);
    // The options pane takes the place that the speed item holds in the menu order.
    OptionsConfigPane seedPane = createOptionsPane(configContext);
    UserAgentPane userAgentPane = createUserAgentPane(configContext);
    HttpHeadersTab httpHeadersPane = createHttpHeadersTab(configContext);
    CustomConfigTab customPane = createCustomTab(configSearchDialog, configContext);
    ApiConfigIndexPane apiConfigPane = createApiConfigPane(configSearchDialog, configContext);
    AuthenticationPage authPage = createAuthPage(configSearchDialog, configContext, mainWindowController);
    SegmentsConfigPane segmentsPane = createLinkItem(configContext);
    CrawlConfigPane crawlConfigPane = createCrawlConfigRow(configContext);

    // Sixteen entries in menu order; List.of returns an unmodifiable list and throws
    // NullPointerException if any element is null.
    ButtonAwareSetting[] configItems = new ButtonAwareSetting[]{crawlDiffSection, spiderConfigPane, contentSection, robotsPane, urlRewritingPane, cdnPane, includesPane, excludesPane, seedPane,
            userAgentPane, httpHeadersPane, customPane, apiConfigPane, authPage, segmentsPane, crawlConfigPane};

    return List.of(configItems);
  }
}
