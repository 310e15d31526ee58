/*
 * Runs the JavaFX lifecycle of the desktop crawler. launchApp starts a timer, configures the
 * splash preloader and launches the class. init runs on the launcher thread and builds the spider
 * context from the CLI arguments given earlier through setAppContext, then runs the startup steps.
 * start runs on the JavaFX thread and assembles the main window from the references init stored in
 * fields, so setAppContext must be called before launch. As a StateListener registered with
 * WindowStateManager, the instance saves and restores the two split-pane divider offsets through
 * onHide and onShow, and reports failures in either phase to the default uncaught exception
 * handler, while startup errors end in an alert and exit.
 */
package uk.co.mivotor.seospider.ui;

import uk.co.mivotor.seospider.ui.progress.ProgressBarPanel;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.geometry.Orientation;
import javafx.geometry.Point2D;
import javafx.geometry.Rectangle2D;
import javafx.geometry.Side;
import javafx.scene.Scene;
import javafx.scene.control.SplitPane;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;

import lombok.SneakyThrows;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.config.ConfigStore;
import seo.spider.config.NetworkDebugConfig;
import seo.spider.results.CrawlSessionResults;
import seo.spider.spider.ExecutorSpiderProxy;
import seo.spider.time.StopWatch;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.AppLauncher;
import seo.spider.ui.StatusBar;
import seo.spider.ui.SpiderContext;
import seo.spider.ui.FileExportRunner;
import seo.spider.ui.MainWindowController;
import seo.spider.ui.UiController;
import seo.spider.ui.DetailsPanel;
import seo.spider.ui.WindowStateManager;
import seo.spider.ui.UiContext;
import seo.spider.ui.SeoElementPanel;

import uk.co.mivotor.seospider.SeoSpider;
import uk.co.mivotor.seospider.cli.CliArguments;
import uk.co.mivotor.seospider.configchange.CustomJavaScriptConfigHandler;
import uk.co.mivotor.seospider.configchange.Ga4ConfigHandler;
import uk.co.mivotor.seospider.configchange.GscConfigHandler;
import uk.co.mivotor.seospider.config.change.EmbeddingsConfigAction;
import uk.co.mivotor.seospider.configchange.AiConfigHandler;
import uk.co.mivotor.seospider.configchange.SegmentsConfigHandler;
import uk.co.mivotor.seospider.configchange.SpellingGrammarConfigHandler;
import uk.co.mivotor.seospider.startup.StartupTasks;
import uk.co.mivotor.seospider.ui.preferences.McpServerController;
import uk.co.mivotor.ui.crawloverview.CrawlOverviewController;
import uk.co.mivotor.ui.crawloverview.CrawlOverviewPane;
import uk.co.mivotor.utils.ui.controls.ProgressMode;
import uk.co.mivotor.utils.bg.controls.AppToolBar;
import uk.co.mivotor.utils.bg.controls.SplashPreloader;
import uk.co.mivotor.utils.ui.controls.StartupProgress;
import uk.co.mivotor.utils.utils.GuiTests;
import uk.co.mivotor.utils.utils.AppInfo;
import uk.co.mivotor.utils.startup.StartupSequence;

/**
 * The main SEO Spider JavaFX application class
 */
public class SeoSpiderUi extends Application implements seo.spider.ui.viewstate.StateListener {
	private static final Logger LOG = LogManager.getLogger(SeoSpiderUi.class);

	/**
	 * Default divider offsets for onShow when nothing is saved, with smaller values under
	 * GuiTests; DIFF_OVERVIEW_WIDTH is used only in CRAWL_DIFF mode.
	 */
	private static final int DIFF_OVERVIEW_WIDTH = GuiTests.areRunning() ? 256 : 880;
	private static final int DEFAULT_OVERVIEW_WIDTH = GuiTests.areRunning() ? 400 : 506;
	public static final int DEFAULT_MASTER_DETAIL_HEIGHT = GuiTests.areRunning() ? 276 : 368;

	/**
	 * Started in launchApp, and again in init under GuiTests, then read once at the end of start
	 * for the startup-time log line.
	 */
	private static final StopWatch startupTimer = new StopWatch();
	/**
	 * Set by setAppContext before launch; init fails with a NullPointerException if it is still
	 * null.
	 */
	private static CliArguments appContext;

	/**
	 * Both split panes are created in start and read by onShow and onHide, so those callbacks
	 * depend on start having reached the split-pane setup.
	 */
	private SplitPane splitTop;
	private SplitPane splitOverview;
	private ConfigStore config;
	private seo.spider.config.SpiderConfig spiderConfig;
	private CrawlSessionResults results;
	/**
	 * Copied from seoSpider.getUserPrefs().isActive() in init and passed on to
	 * MainWindowController and MainMenuBar.
	 */
	private boolean flag;
	private seo.spider.ui.state.CrawlStateModel stateManager;
	private MainWindowController mainWindow;
	/**
	 * Becomes true only when start has run to its end without throwing.
	 */
	private boolean started = false;
	private SpiderContext seoSpider = null;
	private uk.co.mivotor.utils.ui.dnd.FileDropHandler sceneWrapper;
	/**
	 * Splash progress reports through notifyPreloader; it starts indeterminate and gets its tasks
	 * and messages during init.
	 */
	private final StartupProgress splash = new StartupProgress(uk.co.mivotor.seospider.i18n.Messages.translate("splash.initialising"),
			this::notifyPreloader, ProgressMode.INDETERMINATE);

	static {
		// Fonts are loaded once, when the class is initialised, before any JavaFX method here
		// runs.
		uk.co.mivotor.utils.fonts.FontLoader.loadJavaFxFonts();
		appContext = null;
	}

	/**
	 * Launches the JavaFX application contained in this class
	 */
	public static void launchApp() {
		// Timing starts before the splash and the JavaFX toolkit come up, so the final startup log
		// covers the whole launch.
		startupTimer.start();

		// Init the splash image
		SplashPreloader.configure(Point2D.ZERO, SeoSpiderUi.class.getResource("/splash.png").toExternalForm(), "ExampleVendor.SEOSpider");

		// Launch the javafx application
		launch(SeoSpiderUi.class);
	}

	/**
	 * Set the reference to the application context
	 *
	 * @param context the spider application context
	 */
	public static void setAppContext(CliArguments context) {
		// Must be called before launchApp, because init reads this static field rather than JavaFX
		// parameters.
		appContext = context;
	}

    /**
     * Initialises this object - runs on the JavaFX launcher thread
     */
    @Override
    @SneakyThrows
    public void init() {
		// @SneakyThrows lets the unwrapped causes rethrown below leave init without a throws
		// clause.
		try {
			if (GuiTests.areRunning()) {
				// Under GuiTests the timer is restarted here, so the logged startup time is
				// measured from init.
				startupTimer.start();
			}
			// Throws NullPointerException when setAppContext was not called, which lands in the
			// Throwable handler at the end.
			CliArguments context = Objects.requireNonNull(appContext);

			uk.co.mivotor.utils.icons.IconFonts.registerFonts();

			// Settings needed before launch
			UiContext settings = AppLauncher.startApplication(context);

			final long splashTimeout = StartupChecks.recommendedMemory(context);
			splash.addTasks(splashTimeout);

			// Start the spider
			seoSpider = SeoSpider.createContext(context, settings);
			// Startup progress goes both to the log and to the splash through
			// splash::reportProgress.
			final StartupSequence startup = new StartupTasks(SplashPreloader.getStage(), seoSpider,
					progress -> LOG.info("Startup progress: {}", progress), splash::reportProgress);
			// runSteps runs on this launcher thread; only the verification below is moved to the
			// JavaFX thread.
			startup.runSteps();
			// The steps' deferred actions show dialogs (the licence agreement first), which JavaFX
			// builds only on its application thread: they run there while this thread waits.
			final FutureTask<Void> verify = new FutureTask<>(() -> {
				startup.verifyResults();
				return null;
			});
			Platform.runLater(verify);
			try {
				// get blocks until the task has run on the JavaFX thread; an InterruptedException
				// from it propagates out of init.
				verify.get();
			} catch (final ExecutionException e) {
				// Unwrapping gives the catch clauses below the real exception, so a
				// StartupException from verifyResults is handled as one and not as a generic
				// Throwable.
				throw e.getCause();
			}

			// Retrieve all references for the spider UI
			spiderConfig = seoSpider.getConfigOverride();
			results = seoSpider.getResultsStore();
			flag = seoSpider.getUserPrefs().isActive();
			config = seoSpider.getConfigFile();

			this.splash.reportProgress(uk.co.mivotor.seospider.i18n.Messages.translate("splash.starting"));

			seo.spider.serp.TextLayout.initialize();
			// Uses the same identifier string as the SplashPreloader.configure call in launchApp.
			uk.co.mivotor.utils.jna.AppUserModelIdSetter.setExplicitAppUserModelId("ExampleVendor.SEOSpider");
		} catch (uk.co.mivotor.utils.startup2.StartupException e) {
			LOG.error(e, e);
			// Under GuiTests the preloader is dismissed and the exception rethrown; a throw from a
			// catch block is not caught by the sibling Throwable clause, so it leaves init.
			if (GuiTests.areRunning()) {
				notifyPreloaderDone();
				throw e;
			}
			else {
				// Waits until the alert has been shown and closed on the JavaFX thread before exiting.
				uk.co.mivotor.utils.ui.javafx.JavaFXExecutor.INSTANCE.executeNow(() -> uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs.showAndWait(SplashPreloader.getStage(), uk.co.mivotor.seospider.i18n.Messages.translate("startup.error.generic.title"), e.getLocalizedMessage()));
				// The preloader is dismissed only after the alert closes, and then the process
				// exits with status 1.
				notifyPreloaderDone();
				System.exit(1);
				return;
			}
		}
		catch(Throwable t) {
			LOG.error(() -> "Error in SeoSpiderUi.init" + t, t);
			// In this branch init returns normally after reporting, and the exception is not
			// rethrown.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
		}
	}

	/**
	 * Creates the UI
	 *
	 * @param primaryStage the initial Stage
	 */
	@Override
	public void start(final Stage primaryStage) {
		try {
			// The stage cannot be shrunk below 640 by 480.
			primaryStage.setMinWidth(640.0);
			primaryStage.setMinHeight(480.0);
			primaryStage.focusedProperty().addListener((observable, oldValue, newValue) -> LOG.info("focus: {}", newValue));
			primaryStage.iconifiedProperty().addListener((observable, oldValue, newValue) -> LOG.info("iconified: {}", newValue));
			primaryStage.getIcons().addAll(uk.co.mivotor.utils.ui.AppIcons.getImages());

			// Register the authentication prompt
			seo.spider.auth.CrawlerAuthenticator.installWithProvider(spiderConfig, new PasswordPrompter(primaryStage));
			AppInfo uiFactory = this.seoSpider.getBootstrapConfig().appInfo();

			uk.co.mivotor.utils.browser.HtmlViewFactory.warmUp(this.seoSpider.getBootstrapConfig().workspace());

			// State manager (wraps all stateful ui components)
			stateManager = new seo.spider.ui.state.CrawlStateModel(results);
			// The state model first listens to the API event bus; the bottom panel, results and
			// navigation controller are bound later, once they are built.
			stateManager.bind(this.seoSpider.getApiConfig().getEventBus());

			// Status bar
			StatusBar statusBar = new StatusBar();

			// Update checker
			uk.co.mivotor.utils.updatechecker.UpdateConfig updateChecker = new uk.co.mivotor.utils.updatechecker.UpdateConfig(seoSpider.getBootstrapConfig().appInfo(), seoSpider.getBootstrapConfig().instanceGuard(), new seo.spider.updatecheck.UpdateCheckConfig(config), seo.spider.links.SiteUrls.getAvailableVersionsUrl(),
					seo.spider.links.SiteUrls.getBetaLatestVersionsUrl(), seo.spider.links.SiteUrls.getCheckUpdatesUrl(seoSpider.getBootstrapConfig().appInfo().getRunningMode()), seo.spider.links.SiteUrls::getDownloadUrl, seo.spider.links.SiteUrls::getBetaDownloadUrl, seo.spider.links.SiteUrls::getReleaseNotesUrl, seo.spider.links.SiteUrls.getCertificatePathErrorUrl());
			// The exit-handler supplier reads the mainWindow field only when called; mainWindow is
			// assigned a few steps below, so the supplier must not run before then.
			uk.co.mivotor.utils.updater.UpdateView updateDialog = uk.co.mivotor.utils.updater.UpdaterFactory.create(primaryStage, () -> mainWindow.getPageTable().getExitHandler(), updateChecker);

			// Header Panel
			AppToolBar headerPanel = new AppToolBar(uiFactory.getAppName(), getClass().getResource("/seo-spider.png").toExternalForm(), seo.spider.links.SiteUrls.getSeoSpiderBaseUrl(), updateDialog);

			// Window manager
			WindowStateManager windowManager;
			(windowManager = new WindowStateManager(primaryStage, config)).addListener(this);
			// this is registered before restoreStage and so receives onShow and onHide, which read
			// splitTop and splitOverview, fields that are only created further down.
			windowManager.restoreStage();

			// Stage helper
			uk.co.mivotor.utils.theme.ThemeManager stageHelper = new uk.co.mivotor.utils.theme.ThemeManager();
			stageHelper.watchWindow(primaryStage);

			// The main window
			mainWindow = new MainWindowController(primaryStage, headerPanel, statusBar, windowManager, stageHelper, stateManager, seoSpider, flag);
			// The spider is wired to mainWindow through an ExecutorSpiderProxy paired with
			// FxExecutor.INSTANCE, and it is handed to mainWindow.init later rather than started
			// here.
			final seo.spider.spider.SpiderService spiderTask = seo.spider.spider.SpiderImpl.create(seoSpider.getApiConfig(), results, new ExecutorSpiderProxy(mainWindow, uk.co.mivotor.utils.bg.fx.FxExecutor.INSTANCE),
					uiFactory.getBuild(), seoSpider.getBootstrapConfig().workspace(), spiderConfig, false);

			// Master Bottom Panel
			final DetailsPanel masterBottomPanel = new DetailsPanel(mainWindow, stateManager, results, seoSpider.getApiConfig());

			// Master Tab Panel
			final uk.co.mivotor.utils.tabs.CustomisableTabPane masterTabPanel = new uk.co.mivotor.utils.tabs.CustomisableTabPane(Side.TOP, uiFactory.getLogFolder(), mainWindow.getThemeManager()::watchWindow, mainWindow::isLoadingSource);
			// The minimum of 135 keeps the tab pane at least that high when the vertical divider
			// is dragged.
			masterTabPanel.setMinHeight(135.0);
			masterTabPanel.setId("master_tab_pane");

			// Master Panel
			final SeoElementPanel masterPanel = new SeoElementPanel(results, seoSpider.getApiConfig(), masterBottomPanel, mainWindow, masterTabPanel);

			// Detail Panel
			final CrawlOverviewPane detailPanel = new CrawlOverviewPane(masterPanel, mainWindow, results, seoSpider.getApiConfig(), stateManager, spiderConfig,
					masterTabPanel, uiFactory.getLogFolder());

			// Navigation Controller
			final CrawlOverviewController navigationController = new CrawlOverviewController(masterPanel, detailPanel);

			// View Controller
			final UiController viewController = new UiController(masterPanel, masterBottomPanel, detailPanel);

			// Actions
			uk.co.mivotor.seospider.configchange.ConfigChangeDispatcher actions;
			(actions = new uk.co.mivotor.seospider.configchange.ConfigChangeDispatcher()).addListener(new AiConfigHandler(viewController));
			// All handlers hang off the single dispatcher that is later given to CrawlConfigWindow
			// and MainMenuBar.
			actions.addListener(new SpellingGrammarConfigHandler(stateManager, results, mainWindow));
			actions.addListener(new CustomJavaScriptConfigHandler(viewController));
			actions.addListener(new uk.co.mivotor.seospider.configchange.FocusModeConfigHandler(viewController));
			actions.addListener(new uk.co.mivotor.seospider.configchange.CustomExtractionListener(viewController));
			actions.addListener(new uk.co.mivotor.seospider.configchange.CrawlScopeConfigHandler(mainWindow.getPageViewController()));
			actions.addListener(new uk.co.mivotor.seospider.configchange.CustomSearchListener(viewController));
			actions.addListener(new Ga4ConfigHandler(stateManager, seoSpider.getApiConfig(), mainWindow));
			actions.addListener(new GscConfigHandler(stateManager, seoSpider.getApiConfig(), mainWindow));
			actions.addListener(new EmbeddingsConfigAction());
			actions.addListener(new SegmentsConfigHandler(results, stateManager, mainWindow));

			// Crawl Config Panel
			final uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigWindow crawlConfigPanel = new uk.co.mivotor.seospider.ui.crawl_config.CrawlConfigWindow(primaryStage,
					seoSpider.getResultsStore(), mainWindow, stateManager, seoSpider.getApiConfig(), actions);

			// Toolbar
			final McpServerController mcpServerController = new McpServerController(primaryStage, results, seoSpider::getApiConfig);
			// The menu bar takes the crawl config window, the dispatcher, the update view and the
			// MCP controller, so it is built after all of them.
			final seo.spider.ui.menu.MainMenuBar toolBar = new seo.spider.ui.menu.MainMenuBar(primaryStage, crawlConfigPanel, actions, updateDialog, viewController, mcpServerController, flag, mainWindow, stateManager, seoSpider);

			// Wire in callbacks for the crawl config panel
			final uk.co.mivotor.utils.settings.Notifier onToolbarToggle = crawlConfigPanel::show;
			// The same Notifier, which opens the crawl config window, is given to the detail
			// panel, the bottom panel and the main window.
			detailPanel.updateFilters(onToolbarToggle);
			masterBottomPanel.notifyTabs(onToolbarToggle);
			mainWindow.onLoaded(onToolbarToggle);

			// macOS-specific toolbar setup
			if (SystemUtils.IS_OS_MAC && !GuiTests.areRunning()) {
				FileExportRunner.run(toolBar, mainWindow);
			}

			// Main split panes
			splitTop = new SplitPane();
			splitTop.orientationProperty().set(Orientation.VERTICAL);			// Vertical, with the master on top and the bottom panel below it
			splitTop.getItems().addAll(masterPanel.getNode(), masterBottomPanel.getPane());

			// The default horizontal orientation puts the master and bottom stack on the left and
			// the detail panel on the right.
			splitOverview = new SplitPane();
			splitOverview.setId("overview_split_pane");
			splitOverview.getItems().addAll(splitTop, detailPanel.getNode());

			SplitPane.setResizableWithParent(detailPanel.getNode(), false);				// Keep the detail panel size when the parent is resized
			SplitPane.setResizableWithParent(masterBottomPanel.getPane(), false);		// Keep the bottom panel size when the parent is resized

			// Init the state manager
			stateManager.bind(masterBottomPanel);
			// These bindings happen only after the panels and navigation controller exist; with
			// the event bus bound earlier, the model then covers panels, results and navigation.
			stateManager.bind(results);
			stateManager.bind(navigationController);

			// Init the main window
			mainWindow.init(spiderTask, viewController, mcpServerController,
					crawlConfigPanel::show, toolBar, seoSpider.getBootstrapConfig().shutdownHandler());

			// Root panel for content split with toolbar
			final BorderPane rootSplit = new BorderPane();
			rootSplit.setTop(toolBar.getMenuBar());

			// The window manager's stage bounds set the root's preferred size, and a Scene built
			// without explicit dimensions takes its initial size from that.
			final Rectangle2D usableScreen = windowManager.computeStageBounds();
			rootSplit.setPrefSize(usableScreen.getWidth(), usableScreen.getHeight());

			// Root content panel - aggregates everything but the toolbar
			final BorderPane rootPanel = new BorderPane();
			rootPanel.setTop(headerPanel.getToolBar());
			rootPanel.setCenter(splitOverview);
			rootPanel.setBottom(statusBar.getView());
			rootSplit.setCenter(rootPanel);

			// Add the scene including its wrapper
			final Scene scene = new Scene(rootSplit);
			// The drag-and-drop handler wraps the scene before it is attached to the stage, and
			// files dropped on it go to a FileHandlerRegistry tied to the menu bar, main window,
			// config and state model.
			sceneWrapper = new uk.co.mivotor.utils.ui.dnd.FileDropHandler(new uk.co.mivotor.seospider.ui.files.FileHandlerRegistry(toolBar, mainWindow, spiderConfig, stateManager), scene);
			primaryStage.setScene(scene);

			// Called only once the split panes and the scene exist.
			windowManager.applyMode(spiderConfig.getMode());

			// -- Show the main window
			primaryStage.show();

			mainWindow.getPageViewController().getCurrentView().pause();

			// Trigger layout
			rootSplit.requestLayout();

			// Add the app listeners
			primaryStage.setOnCloseRequest(e -> {
				// Consuming the request stops JavaFX from hiding the stage itself; the window
				// stays open and mainWindow.refreshAnalysis is called instead.
				e.consume();

				mainWindow.refreshAnalysis();
			});

			// An event filter sees F5 before focused controls handle it, so the theme is reapplied
			// whichever node has focus.
			primaryStage.addEventFilter(KeyEvent.KEY_PRESSED, e -> {
				if (e.getCode() == KeyCode.F5) {
					mainWindow.getThemeManager().reapplyTheme();
				}
			});

			// The copyAlternate accelerator opens a CompareConfigsDialog built from the current
			// results.
			primaryStage.getScene().getAccelerators().put(uk.co.mivotor.utils.ui.AcceleratorKeys.copyAlternate(),
					(Runnable) () -> seo.spider.ui.compare.CompareConfigsDialog.create(results).show(primaryStage));

			// Notify the preloader that startup is done
			notifyPreloaderDone();

			// Show an alert if network debugging is enabled
			if (new NetworkDebugConfig(config).isDebugEnabled()) {
				// The alert is handed to FxExecutor instead of being shown inline in start.
				uk.co.mivotor.utils.bg.fx.FxExecutor.INSTANCE.execute(() ->
					uk.co.mivotor.utils.ui.dialog.alerts.AlertDialogs2.showAndWait(primaryStage,
					 		uk.co.mivotor.seospider.i18n.Messages.translate("debug.network_debug_enabled.title"),
							uk.co.mivotor.seospider.i18n.Messages.translate("debug.network_debug_enabled.message")));
			}

			// Check for updates
			updateDialog.showContent();

			new uk.co.mivotor.utils.D.LeasePromptDialog(primaryStage).notifyIfExpired(seoSpider.getUserPrefs(), seo.spider.links.SiteUrls.getLicenceUrl());

			if (seoSpider.getSpiderConfig() != null) {
				// CLI-driven actions run only when the context carries a spider config, and only
				// after the rest of the UI is up.
				new uk.co.mivotor.seospider.cli.CliController(seoSpider, mainWindow, viewController).getOption();
			}

			started = true;

			// Reports the time since startupTimer was started in launchApp or, under GuiTests, in
			// init.
			LOG.info("App started in {}", startupTimer.snapshot());
		}
		catch(Throwable t) {
			LOG.error(() -> "Error in SeoSpiderUi.start " + t, t);
			// After a failure here, started stays false and the stage may be only partly built.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
		}
	}

	@Override
	public final void onHide(final seo.spider.ui.viewstate.ModeScopedConfig store) {
		// getAsInt throws NoSuchElementException if getDividerOffset yields an empty OptionalInt.
		store.setInt("ui.masterdetail.height", seo.spider.ui.viewstate.ModeScopedConfig.getDividerOffset(splitTop).getAsInt());
		store.setInt("ui.overview.width", seo.spider.ui.viewstate.ModeScopedConfig.getDividerOffset(splitOverview).getAsInt());
	}

	@Override
	public final void onShow(final seo.spider.ui.viewstate.ModeScopedConfig store) {
		// Example: with no saved ui.overview.width, CRAWL_DIFF mode gives 880 (256 under GuiTests)
		// and any other mode gives 506 (400); a saved value is always used first.
		int value = DEFAULT_OVERVIEW_WIDTH;
		Optional<Integer> option;
		if ((option = store.getOptionalInt("ui.overview.width")).isPresent()) {
			value = option.get();
		} else if (spiderConfig.getMode() == SpiderMode.CRAWL_DIFF) {	// Crawl diff mode uses its own overview width
			value = DIFF_OVERVIEW_WIDTH;
		}
		seo.spider.ui.viewstate.ModeScopedConfig.setDividerOffset(splitOverview, value);

		// The master/detail height falls back to 368, or 276 under GuiTests.
		value = store.getInt("ui.masterdetail.height", DEFAULT_MASTER_DETAIL_HEIGHT);
		seo.spider.ui.viewstate.ModeScopedConfig.setDividerOffset(splitTop, value);

		// Layout is forced so the new divider offsets apply at once.
		splitOverview.layout();
		splitTop.layout();
	}

	private void notifyPreloaderDone() {
		// Sent through the same notifyPreloader channel that the splash progress uses.
		notifyPreloader(new uk.co.mivotor.utils.ui.controls.PopupHider());
	}
}
