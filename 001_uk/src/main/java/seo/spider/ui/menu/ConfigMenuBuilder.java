/*
 * Builds the JavaFX configuration menus and the settings panes behind them for a crawl
 * configuration window. Subclasses call the protected add methods to fill a menu. Most entries
 * turn a translation key into a title and an id, and clicking one queues applyConfigChange, which
 * asks the shared CrawlConfigWindow to show the pane with that id. The API access menu splits the
 * providers known to ApiManager into AI and non-AI groups by name, and ties its request item's
 * disabled state to a crawl-state binding. The create methods each construct one settings pane
 * from a CrawlConfigContext, alongside the abstract createApiEntries that returns settings
 * sections for a searchable dialog.
 */
package seo.spider.ui.menu;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.binding.BooleanBinding;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.input.KeyCombination;

import javax.annotation.Nullable;

import seo.spider.ui.ResultsState;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.Refreshable2;

import uk.co.mivotor.seospider.api.ApiConnector;
import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.api.ApiProvider;
import uk.co.mivotor.seospider.api.ai.AiProvider;
import uk.co.mivotor.seospider.api.ai.AiProviders;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigContext;
import uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigWindow;
import uk.co.mivotor.seospider.ui.crawl_config.analysis.CrawlAnalysisPane;
import uk.co.mivotor.seospider.ui.crawl_config.api.ApiIndexPane;
import uk.co.mivotor.seospider.ui.crawl_config.auth.AuthSettingsTab;
import uk.co.mivotor.seospider.ui.crawl_config.cdn.CdnTab;
import uk.co.mivotor.seospider.ui.crawl_config.content.ContentSection;
import uk.co.mivotor.seospider.ui.crawl_config.crawldiff.CrawlDiffTab;
import uk.co.mivotor.seospider.ui.crawl_config.custom.CustomConfigPane;
import uk.co.mivotor.seospider.ui.crawl_config.custom.httpheaders.HttpHeadersPane;
import uk.co.mivotor.seospider.ui.crawl_config.include_exclude.ExcludesTab;
import uk.co.mivotor.seospider.ui.crawl_config.include_exclude.IncludeUrlPane;
import uk.co.mivotor.seospider.ui.crawl_config.robots.RobotsTab;
import uk.co.mivotor.seospider.ui.crawl_config.segments.SegmentsPane;
import uk.co.mivotor.seospider.ui.crawl_config.speed.SpeedConfigTab;
import uk.co.mivotor.seospider.ui.crawl_config.spider.PreferencesConfigTab;
import uk.co.mivotor.seospider.ui.crawl_config.advanced.SpiderSettingsPage;
import uk.co.mivotor.seospider.ui.crawl_config.urlrewrite.UrlRewritingTab;
import uk.co.mivotor.seospider.ui.crawl_config.useragent.UserAgentPane;
import uk.co.mivotor.utils.ui.JavaFxIds;
import uk.co.mivotor.utils.settings.SearchableSettingsDialog;
import uk.co.mivotor.utils.settings.SettingsSection;
import uk.co.mivotor.utils.platform.PlatformDetector;

/**
 * Base builder for the configuration menus.
 */
public abstract class ConfigMenuBuilder {
    /**
     * Passed on only by the instance factory methods, to PreferencesConfigTab and
     * SpiderSettingsPage.
     */
    private final CrawlEvent parent;
    /**
     * Every pane-opening menu action goes through this window via applyConfigChange, and the JSON
     * item also reads its window, config, theme and scale.
     */
    private final CrawlConfigWindow configPanel;
    /**
     * Used only to build the crawl-state binding in the API access menu.
     */
    private final ResultsState uiContext;
    /**
     * Supplies the connectors listed under API access, feeds the crawl-state binding, and is
     * handed to ApiIndexPane.
     */
    private final ApiManager spiderApi;

    protected ConfigMenuBuilder(CrawlEvent parent, CrawlConfigWindow configPanel, ResultsState uiContext, ApiManager spiderApi) {
        this.parent = parent;
        this.configPanel = configPanel;
        this.uiContext = uiContext;
        this.spiderApi = spiderApi;
    }

    /**
     * Left to subclasses; authPane has the same type as the pane that the API access menu's
     * request item refreshes.
     */
    public abstract void buildAiMenus(Menu menu, Menu moreActionMenu, Refreshable2 authPane);

    /**
     * Every entry comes from addConfigLink, so each item's id and the pane it opens both derive
     * from its translated title. The sub-menu gets its own id by the same rule, from its text.
     */
    protected final void addSpiderMenu(Menu menu) {
        Menu spiderMenu = new Menu(Messages.translate("configuration.spider.title"));
        // The id is derived from translated text, so it follows the language in use.
        spiderMenu.setId(JavaFxIds.fromUserFacingString(spiderMenu.getText()));

        addConfigLink(spiderMenu, "configuration.spider.crawl.title");
        addConfigLink(spiderMenu, "configuration.spider.extraction.title");
        addConfigLink(spiderMenu, "configuration.spider.limits.title");
        addConfigLink(spiderMenu, "configuration.spider.rendering.title");
        addConfigLink(spiderMenu, "configuration.spider.advanced.title");
        addConfigLink(spiderMenu, "configuration.spider.preferences.title");

        menu.getItems().add(spiderMenu);
    }

    /**
     * Same pattern as addSpiderMenu: five entries in the order listed, each opening the pane whose
     * id comes from its title.
     */
    protected final void addContentMenu(Menu menu) {
        Menu contentMenu = new Menu(Messages.translate("configuration.content.title"));
        contentMenu.setId(JavaFxIds.fromUserFacingString(contentMenu.getText()));

        addConfigLink(contentMenu, "configuration.content.area.title");
        addConfigLink(contentMenu, "configuration.spider.content.duplicates");
        addConfigLink(contentMenu, "configuration.spider.content.spelling_and_grammar.title");
        addConfigLink(contentMenu, "embeddings.title");
        addConfigLink(contentMenu, "configuration.content.markdown.title");

        menu.getItems().add(contentMenu);
    }

    /**
     * Four entries in the order listed, each built by addConfigLink.
     */
    protected final void addCustomMenu(Menu menu) {
        Menu customMenu = new Menu(Messages.translate("configuration.custom.title"));
        customMenu.setId(JavaFxIds.fromUserFacingString(customMenu.getText()));

        addConfigLink(customMenu, "configuration.custom.search.title");
        addConfigLink(customMenu, "configuration.custom.extraction.title");
        addConfigLink(customMenu, "configuration.custom.linkpositions.title");
        addConfigLink(customMenu, "configuration.custom.javascript.title");

        menu.getItems().add(customMenu);
    }

    protected final void addApiAccessMenu(Menu menu, Refreshable2 authPane) {
        // Providers keep ApiManager's order through both filters below.
        List<ApiProvider> providerList = spiderApi.getApis().stream()
                .map(ApiConnector::getProvider)
                .toList();
        // Only names are compared, gathered into a set so that each membership test below is a
        // hash lookup.
        Set<String> aiKeys = AiProviders.getProviders()
                .stream()
                .map(AiProvider::getName)
                .collect(Collectors.toSet());
        // The two filters are complementary, so each provider lands in exactly one group. Example:
        // providers A, B and C, where only B is an AI name, give aiProviders [B] and providerList
        // [A, C].
        List<ApiProvider> aiProviders = providerList.stream().filter(p -> aiKeys.contains(p.getName())).toList();
        providerList = providerList.stream().filter(p -> !aiKeys.contains(p.getName())).toList();

        Menu apiAccessMenu = new Menu(Messages.translate("menu.configuration.apiaccess"));
        // addConfigEntries also sets this menu's id from its text, which is why no setId call
        // appears here.
        addConfigEntries(apiAccessMenu, providerList);

        // The AI sub-menu is added only when at least one AI provider is present, and it goes
        // after the regular entries.
        if (!aiProviders.isEmpty()) {
            Menu aiProviderMenu = new Menu(Messages.translate("menu.configuration.apiaccess.ai"));
            addConfigEntries(aiProviderMenu, aiProviders);
            apiAccessMenu.getItems().add(aiProviderMenu);
        }

        apiAccessMenu.getItems().add(new SeparatorMenuItem());
        MenuItem requestApiData = new MenuItem(Messages.translate("api.requestapidata"));
        requestApiData.setId(JavaFxIds.fromUserFacingString(requestApiData.getText()));
        // The refresh is queued on the JavaFX thread rather than run inside the handler.
        requestApiData.setOnAction(event -> Platform.runLater(authPane::refresh));
        apiAccessMenu.getItems().add(requestApiData);
        // Each call to this method creates its own binding.
        BooleanBinding isCrawlingOrPaused = CrawlStateBinding.createBinding(uiContext, spiderApi);
        // The item is disabled whenever the binding is false and enabled only while it is true,
        // and it updates as the binding changes.
        requestApiData.disableProperty().bind(isCrawlingOrPaused.not());

        menu.getItems().add(apiAccessMenu);
    }

    /**
     * Three entries, each built by addConfigLink.
     */
    protected final void addAuthenticationMenu(Menu menu) {
        Menu authenticationMenu = new Menu(Messages.translate("authentication.title"));
        authenticationMenu.setId(JavaFxIds.fromUserFacingString(authenticationMenu.getText()));

        addConfigLink(authenticationMenu, "configuration.auth.standard.title");
        addConfigLink(authenticationMenu, "configuration.auth.forms.title");
        addConfigLink(authenticationMenu, "authentication.profiles");

        menu.getItems().add(authenticationMenu);
    }

    /**
     * Adds a single item straight to the given menu rather than a sub-menu, with both its id and
     * its pane id taken from its title.
     */
    protected final void addRobotsMenu(Menu menu) {
        addConfigItem(menu, "configuration.robots.title");
    }

    protected final void addUrlRewritingMenu(Menu menu) {
        addConfigItem(menu, "configuration.url_rewriting.title");
    }

    protected final void addCdnsMenu(Menu menu) {
        addConfigItem(menu, "configuration.cdns.title");
    }

    protected final void addIncludesMenu(Menu menu) {
        addConfigItem(menu, "configuration.includes.title");
    }

    /**
     * Built like addSpiderMenu, with two entries.
     */
    protected final void addExcludesMenu(Menu menu) {
        Menu excludesMenu = new Menu(Messages.translate("configuration.excludes.title"));
        excludesMenu.setId(JavaFxIds.fromUserFacingString(excludesMenu.getText()));

        addConfigLink(excludesMenu, "configuration.excludes.url.title");
        addConfigLink(excludesMenu, "configuration.excludes.linkpath.title");

        menu.getItems().add(excludesMenu);
    }

    protected final void addSpeedMenu(Menu menu) {
        addConfigItem(menu, "configuration.speed.title");
    }

    protected final void addUserAgentMenu(Menu menu) {
        addConfigItem(menu, "configuration.user_agent.title");
    }

    protected final void addHttpHeadersMenu(Menu menu) {
        addConfigItem(menu, "configuration.http_headers.title");
    }

    protected final void addSegmentsMenu(Menu menu) {
        addConfigItem(menu, "menu.configuration.segments");
    }

    protected final void addCrawlAnalysisMenu(Menu menu) {
        addConfigItem(menu, "configuration.crawl_analysis.title");
    }

    protected final void addJsonConfigMenu(Menu menu) {
        // The separator and the item exist only when PlatformDetector reports IDE mode; otherwise
        // the method adds nothing.
        if (PlatformDetector.isIdeMode()) {
            MenuItem jsonSchemaMenuItem = new MenuItem(Messages.translate("configuration.json_config.title"));
            // Unlike the other items, this id is fixed and does not depend on translation, and the
            // action bypasses applyConfigChange.
            jsonSchemaMenuItem.setId("json_schema_menu_item");
            // The window, app dirs, theme and hue are read when the item is
            // clicked, not when the menu is built.
            jsonSchemaMenuItem.setOnAction(event ->
                JsonSchemaViewer.show(configPanel.getWindow(), configPanel.getConfig(), configPanel.getTheme(), configPanel.getScale()));

            // The separator keeps this item apart from whatever the menu already holds.
            menu.getItems().add(new SeparatorMenuItem());
            menu.getItems().add(jsonSchemaMenuItem);
        }
    }

    /**
     * The key is translated once. The captured title is converted again when the item is clicked,
     * so the pane id requested always equals the item's id.
     */
    private void addConfigLink(Menu menu, String translationKey) {
        String title = Messages.translate(translationKey);
        MenuItem menuItem = new MenuItem(title);
        menuItem.setId(JavaFxIds.fromUserFacingString(title));
        menuItem.setOnAction(event -> applyConfigChange(JavaFxIds.fromUserFacingString(title)));
        menu.getItems().add(menuItem);
    }

    /**
     * The id and the action are supplied separately. A null action is passed through to
     * applyConfigChange as the pane id, and a null keyCombination leaves the item without a
     * shortcut. The item is returned so callers can adjust it further.
     */
    protected final MenuItem addMenuItem(Menu menu, String translationKey, String id, @Nullable String action,
            @Nullable KeyCombination keyCombination) {
        var menuItem = new MenuItem(Messages.translate(translationKey));
        menuItem.setId(id);
        menuItem.setOnAction(event -> applyConfigChange(action));
        menuItem.setAccelerator(keyCombination);
        menu.getItems().add(menuItem);
        return menuItem;
    }

    /**
     * The key is translated twice, giving the same string for id and pane id, and no accelerator
     * is set.
     */
    protected final void addConfigItem(Menu menu, String translationKey) {
        addMenuItem(menu, translationKey, JavaFxIds.fromUserFacingString(Messages.translate(translationKey)),
            JavaFxIds.fromUserFacingString(Messages.translate(translationKey)), null);
    }

    // CHECKSTYLE:OFF TypeLine|SummaryJavadoc|Description|
    protected static uk.co.mivotor.seospider.ui.crawl_config.analysis.CrawlAnalysisPane createConfigEntry(CrawlConfigContext crawlConfigContext) {return new CrawlAnalysisPane(crawlConfigContext, crawlConfigContext.getContext()); }

  /**
   * Appends a separator and then topNode at the end of spiderMenu without setting any ids.
   */
  protected static void addSeparatedMenu(Menu spiderMenu, Menu topNode) {
    spiderMenu.getItems().add(new SeparatorMenuItem());
    spiderMenu.getItems().add(topNode);
  }

  /**
   * Builds a SegmentsPane from the context and the settings of its inner context.
   */
  protected static uk.co.mivotor.seospider.ui.crawl_config.segments.SegmentsPane createLinkItem(CrawlConfigContext crawlConfigContext) { return new SegmentsPane(crawlConfigContext, crawlConfigContext.getContext().getSettings()); }

  /**
   * The dialog's refreshSelection is passed to the tab as a callback, and the same pattern is used
   * by the other factories that take a settingsDialog.
   */
  protected static uk.co.mivotor.seospider.ui.crawl_config.auth.AuthSettingsTab createListItem(
        SearchableSettingsDialog settingsDialog,
        CrawlConfigContext crawlConfigContext, MainWindowController mainWindowController) {return new AuthSettingsTab(settingsDialog::refreshSelection, crawlConfigContext, mainWindowController); }

  /**
   * An instance method because the pane needs spiderApi, along with the context, its inner context
   * and its config.
   */
  protected final ApiIndexPane createFieldItem(
        SearchableSettingsDialog settingsDialog,
        CrawlConfigContext crawlConfigContext) {return new ApiIndexPane(settingsDialog::refreshSelection, spiderApi, crawlConfigContext, crawlConfigContext.getContext(), crawlConfigContext.getConfig());
    }

  /**
   * Builds the custom configuration pane, giving it the dialog's refreshSelection.
   */
  protected static uk.co.mivotor.seospider.ui.crawl_config.custom.CustomConfigPane createCustomItem(
        SearchableSettingsDialog settingsDialog,
        CrawlConfigContext crawlConfigContext) {return new CustomConfigPane(settingsDialog::refreshSelection, crawlConfigContext); }

  /**
   * Needs only the context.
   */
  protected static uk.co.mivotor.seospider.ui.crawl_config.custom.httpheaders.HttpHeadersPane createCustomActionItem(
        CrawlConfigContext crawlConfigContext) {return new HttpHeadersPane(crawlConfigContext); }

  /**
   * Needs only the context.
   */
  protected static UserAgentPane createPathItem(
        CrawlConfigContext crawlConfigContext) {return new UserAgentPane(crawlConfigContext); }

  /**
   * Needs only the context.
   */
  protected static uk.co.mivotor.seospider.ui.crawl_config.speed.SpeedConfigTab createMaskItem(
        CrawlConfigContext crawlConfigContext) {return new SpeedConfigTab(crawlConfigContext); }

  /**
   * Builds the excludes tab with the dialog's refreshSelection.
   */
  protected static uk.co.mivotor.seospider.ui.crawl_config.include_exclude.ExcludesTab createJsItem(
        SearchableSettingsDialog settingsDialog,
        CrawlConfigContext crawlConfigContext) {return new ExcludesTab(settingsDialog::refreshSelection, crawlConfigContext); }

  /**
   * Needs only the context.
   */
  protected static uk.co.mivotor.seospider.ui.crawl_config.include_exclude.IncludeUrlPane createRegexItem(
        CrawlConfigContext crawlConfigContext) {return new IncludeUrlPane(crawlConfigContext); }

  /**
   * Needs only the context.
   */
  protected static uk.co.mivotor.seospider.ui.crawl_config.cdn.CdnTab createCookieItem(
        CrawlConfigContext crawlConfigContext) {return new CdnTab(crawlConfigContext); }

  /**
   * The boolean argument is fixed to false here.
   */
  protected static uk.co.mivotor.seospider.ui.crawl_config.urlrewrite.UrlRewritingTab createOptionItem(
        CrawlConfigContext crawlConfigContext) {return new UrlRewritingTab(crawlConfigContext, false); }

  /**
   * The only factory apart from createListItem that receives the MainWindowController.
   */
  protected static uk.co.mivotor.seospider.ui.crawl_config.robots.RobotsTab createKeyedItem(
        CrawlConfigContext crawlConfigContext,
        MainWindowController mainWindowController) {return new RobotsTab(crawlConfigContext, mainWindowController); }

  /**
   * Builds the content section with the dialog's refreshSelection.
   */
  protected static uk.co.mivotor.seospider.ui.crawl_config.content.ContentSection createGroupItem(
        SearchableSettingsDialog settingsDialog,
        CrawlConfigContext crawlConfigContext) {return new ContentSection(settingsDialog::refreshSelection, crawlConfigContext); }

  /**
   * An instance method because it passes the parent event, with the boolean fixed to true.
   */
  protected final PreferencesConfigTab createNestedItem(
        CrawlConfigContext crawlConfigContext) {return new PreferencesConfigTab(crawlConfigContext, parent, true); }

  /**
   * An instance method because it passes the parent event, along with the refresh callback and the
   * inner context.
   */
  protected final SpiderSettingsPage createNestedEditor(
        SearchableSettingsDialog settingsDialog,
        CrawlConfigContext crawlConfigContext) {return new SpiderSettingsPage(settingsDialog::refreshSelection, crawlConfigContext, crawlConfigContext.getContext(), parent); }

  /**
   * Builds the crawl-difference tab with the dialog's refreshSelection.
   */
  protected static uk.co.mivotor.seospider.ui.crawl_config.crawldiff.CrawlDiffTab createTextItem(
        SearchableSettingsDialog settingsDialog,
        CrawlConfigContext crawlConfigContext) {return new CrawlDiffTab(settingsDialog::refreshSelection, crawlConfigContext); }
// CHECKSTYLE:ON

    private void addConfigEntries(Menu menu, List<ApiProvider> providers) {
        // The id comes from the menu's current text, so the text must already be set; both callers
        // create the menu with translated text.
        menu.setId(JavaFxIds.fromUserFacingString(menu.getText()));
        // Through setRunState, each provider in list order is handed a new ExportMenuItemVisitor
        // bound to this builder and this menu.
        providers.forEach(provider -> provider.setRunState(new ExportMenuItemVisitor(this, menu)));
    }

    /**
     * paneId may be null, for example when it comes from addMenuItem with no action. It is handed
     * to show as is.
     */
    public final void applyConfigChange(@Nullable String paneId) {
        // runLater defers show until after the caller returns, even when called on the JavaFX
        // thread, and the null check on configPanel happens at that later time rather than at the
        // call.
        Platform.runLater(() -> Objects.requireNonNull(configPanel).show(paneId));
    }

    /**
     * Takes the same dialog, context and controller arguments that the create factories above
     * accept.
     */
    public abstract List<SettingsSection> createApiEntries(
        SearchableSettingsDialog settingsDialog,
        CrawlConfigContext crawlConfigContext, MainWindowController mainWindowController);
}
