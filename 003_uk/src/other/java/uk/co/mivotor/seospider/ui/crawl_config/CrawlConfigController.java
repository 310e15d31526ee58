package uk.co.mivotor.seospider.ui.crawl_config;

import javafx.scene.control.ButtonType;
import javafx.stage.Window;

import javax.annotation.Nullable;

import seo.spider.config.SegmentInfo;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigPersistableState;
import seo.spider.results.CrawlSessionResults;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.CrawlViewApi;
import seo.spider.ui.ResultsState;
import seo.spider.ui.CrawlEvent;
import seo.spider.ui.CrawlStatus2;
import seo.spider.ui.menu.ConfigMenuBase;
import seo.spider.ui.menu.ModeMenuFactory;
import seo.spider.ui.state.CrawlStateModel;

import uk.co.mivotor.seospider.api.ApiManager;
import uk.co.mivotor.seospider.configchange.ConfigChangeDispatcher;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.progress.Action;
import uk.co.mivotor.utils.settings.SearchableSettingsDialog;
import uk.co.mivotor.utils.settings.DialogPlacement;
import uk.co.mivotor.utils.ui.CssUtils;

public final class CrawlConfigController implements CrawlViewApi {

  /**
   * The parent window.
   */
  private final Window window;
  private final CrawlSessionResults spider;
  /**
   * The main window controller, used for tweaking overall UI state.
   */
  private final MainWindowController dialogHost;
  /**
   * The host state of the UI.
   */
  private final ResultsState settingsStore;
  /**
   * The session-specific configuration of the SEO Spider, kept for convenience. Accessing/mutating
   * this field is equivalent to calling {@link ConfigContext#getSpider()} followed by {@link
   * ResultsManager#getConfig()}.
   */
  private final SpiderConfig context;
  /**
   * API service.
   */
  private final ApiManager api;
  /**
   * Dispatches events fired when the configuration is changed.
   */
  private final ConfigChangeDispatcher service;

  /**
   * Main dialog for displaying configuration panels.
   */
  private final SearchableSettingsDialog crawlPanel;
  /**
   * Used to save/restore dialog size.
   */
  private final DialogPlacement boundsStore;
  /** The view mode of the UI that is used to filter panels */
  private CrawlEvent segment;

  /**
   * The most recently activated context (mutable), created each time the dialog is shown.
   */
  private ConfigContext activeContext;


  public CrawlConfigController(
      final Window window, final CrawlSessionResults spider, final MainWindowController dialogHost,
      final CrawlStateModel settingsStore, final ApiManager api,
      final ConfigChangeDispatcher service) {
    this.window = window;
    this.spider = spider;
    this.context = spider.getSpiderConfig();
    this.dialogHost = dialogHost;
    this.settingsStore = settingsStore;
    this.api = api;
    this.service = service;

    segment = null;

    crawlPanel = new SearchableSettingsDialog(Messages.translate("config.crawl"),
        CssUtils.cssId(Messages.translate("configuration.spider.crawl.title")), null);
    boundsStore = new WindowBoundsStore(context.getAppDataLocation());

    this.settingsStore.bind(this);
  }

  public void show(@Nullable final String searchText) {
    // A new context is made on every show, so the snapshot of the state it holds reflects the
    // configuration at the moment the dialog opens.
    activeContext = new ConfigContext(spider, settingsStore);
    // The dialog instance is reused, so items from the previous show are cleared before the menu
    // repopulates it.
    crawlPanel.reset();

    // Populate crawl config dialog
    ConfigMenuBase menu = ModeMenuFactory.create( segment, this, settingsStore, api);
    menu.createConfigItems( crawlPanel, activeContext, dialogHost )
        .forEach(crawlPanel::addItem);

    // Editing is locked as soon as the dialog appears, and every button path below unlocks it
    // again.
    crawlPanel.setOnShow(() -> context.getEditSession().setEditable(false));
    crawlPanel.setButtonHandler(
        type -> {
          // Cancel throws away edits; any other button records what changed against the opening
          // snapshot, applies the snapshot state, commits, and then lets listeners react.
          if (type == ButtonType.CANCEL) {
            context.getEditSession().revert();
          } else {
            // Changes are collected before applyState and commit, so the comparison runs against
            // the state from before they take effect.
            service.filterChanged(context, activeContext.getPersistableState());
            activeContext.getConfig()
                .applyState(new SpiderConfigPersistableState(activeContext.getPersistableState()));
            context.getEditSession().commit();
            service.notifyChanged(context, window);
          }
          // This runs after either branch, so the session is editable again however the dialog was
          // closed.
          context.getEditSession().setEditable(true);
        });

    // show dialog
    crawlPanel.show(window, boundsStore, searchText);
    // This replaces the earlier on-show handler after show returns, so it only applies to later
    // shows of this dialog until show is called again.
    crawlPanel.setOnShow(() -> service.canApplyAll(window, context, activeContext.getPersistableState()));
    service.commitAll();
  }

  @Override
  public final void setDataSource(final CrawlStatus2 state) {
    // Do nothing
  }

  @Override
  public final void clear() {
  }

  @Override
  public final void refresh() {
    // Do nothing
  }

  @Override
  public final void setCallback(final Action callback) {
    // There is nothing to load, so the callback is invoked at once.
    callback.call();
  }

  @Override
  public final void reset() {
    // Do nothing
  }

  @Override
  public final void setFilter(final CrawlEvent segment) {
    // The stored mode is only read on the next show, when the menu is built.
    this.segment = segment;
  }

  @Override
  public final void update() {
    // Do nothing
  }

  @Override
  public final void setSegment(final SegmentInfo segInfo) {
    // Do nothing
  }

  @Override
  public final void export() {
    // Do nothing
  }

}
