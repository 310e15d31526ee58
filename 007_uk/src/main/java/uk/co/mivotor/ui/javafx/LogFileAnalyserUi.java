/*
 * Starts and runs the JavaFX desktop app for analysing log files. main starts a startup timer,
 * sets up the splash preloader, builds the launcher from the command-line arguments and calls
 * launch. JavaFX then calls init, which runs initServices to fill the shared fields: bootstrap,
 * workspace settings, proxy config, startup checks, the async project workspace and a shutdown
 * hook. After that, start finishes the startup checks and queues initStage on the FX thread.
 * initStage shows the main window, hides the splash and hands control to the launcher. start and
 * initStage rely on fields that only init sets, so init must run first.
 */
package uk.co.mivotor.ui.javafx;

import java.io.File;
import java.sql.SQLException;
import java.util.Objects;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

/**
 * Log File Analyser JavaFX application.
 */
public class LogFileAnalyserUi extends Application implements uk.co.mivotor.analyser.b.FileHandler {
	private static final Logger LOG = LogManager.getLogger(LogFileAnalyserUi.class);
	/**
	 * Records the quit action when the user closes the window.
	 */
	private static final uk.co.mivotor.utils.F.a.UserInteraction tracker =
			new uk.co.mivotor.utils.F.a.UserInteraction("Log File Analyser UI");
	/**
	 * Started in main and read in showWindow, so the logged startup time runs from main until the
	 * window is shown.
	 */
	private static final StopWatch startupTimer = new StopWatch();
	/** Passed in from main. */
	private static uk.co.mivotor.analyser.b.AnalyserLauncher launcher = uk.co.mivotor.analyser.b.AnalyserLauncher.INSTANCE;
	/**
	 * Created in initServices and passed to the main window. closeProjects also walks its open
	 * projects when the app shuts down.
	 */
	private uk.co.mivotor.analyser.workspace.AsyncAnalyserWorkspace projectList;
	private AppMainWindow mainWindow;
	private uk.co.mivotor.utils.f.a.ProxyConfig resources;
	// Initalised on start().
	private boolean started = false;
	private Stage stage;
	/**
	 * Sends progress to the splash preloader through notifyPreloader. Its report method is passed
	 * twice as callbacks to the startup checks.
	 */
	private final uk.co.mivotor.utils.W.b.PreloaderReporter preloaderNotifier =
			new uk.co.mivotor.utils.W.b.PreloaderReporter(this::notifyPreloader);
	/**
	 * Set only in showWindow. It restores the saved window bounds before the stage is shown, and
	 * shutdown saves them again.
	 */
	private uk.co.mivotor.ui.javafx.t.StageBounds windowState;

	static {
		// Runs when the class loads, so fonts are loaded before main does anything.
		uk.co.mivotor.utils.L.Fonts.load();
	}

	public static void main(final String[] args) {
		startupTimer.start();
		// The splash is set up before launch so the preloader has its position, image and app id.
		// requireNonNull makes a missing splash.png fail here with a NullPointerException.
		uk.co.mivotor.utils.W.b.SplashPreloader.configure(
				uk.co.mivotor.ui.javafx.t.StageBounds.mainWindowPosition(),
				Objects.requireNonNull(LogFileAnalyserUi.class.getResource(
						"/splash.png")).toExternalForm(),
				"MivoTor.LogFileAnalyser");
		// Until this line, launcher holds the shared INSTANCE. Here it is replaced by one built
		// from args, which initStage runs later.
		launcher = new uk.co.mivotor.analyser.b.AnalyserLauncher(args);
		// Application.launch does not return until the application exits.
		launch(LogFileAnalyserUi.class, args);
	}

	@Override
	public void init() {
		// Any failure is logged and then passed to the default uncaught-exception handler instead
		// of being rethrown to the JavaFX launcher.
		try {
			initServices();
		} catch (Throwable t) {
			LOG.error(() -> "Error in LogFileAnalyserUi.init" + t, t);
			Thread.getDefaultUncaughtExceptionHandler()
					.uncaughtException(Thread.currentThread(), t);
		}
	}

	@Override
	public void start(final Stage primaryStage) {
		try {
			// finish may throw StartupException. In that case the error is logged as fatal and
			// shown in a modal dialog over the splash stage, the splash is hidden and the process
			// exits with status 1. Only on success is initStage queued.
			appStartup.finish();
			Platform.runLater(() -> initStage(primaryStage));
		} catch (final uk.co.mivotor.utils.c.StartupException ex) {
			LOG.fatal("Terminating. {}. {}", ex.getDetail(), ex.getMessage());
			uk.co.mivotor.utils.W.d.b.ErrorDialogs.showAndWait(
					uk.co.mivotor.utils.W.b.SplashPreloader.getStage(), ex.getDetail(), ex.getMessage());
			notifyPreloaderDone();
			System.exit(1);
		} catch (Throwable t) {
			LOG.error(() -> "Error in LogFileAnalyserUi.start " + t, t);
			Thread.getDefaultUncaughtExceptionHandler()
					.uncaughtException(Thread.currentThread(), t);
		}
	}

	@Override
	public void stop() {
		// Embedded browsers are disposed only when running headless GUI tests.
		if (uk.co.mivotor.utils.utils.GuiTests.areRunningHeadless()) {
			uk.co.mivotor.utils.A.EmbeddedBrowserFactory.disposeAll();
		}
	}

	/**
	 * These three fields are set in initServices and read later in start, showWindow and
	 * createUpdateChecker.
	 */
	private uk.co.mivotor.analyser.workspace.WorkspaceSettings workspace;
	private uk.co.mivotor.utils.bootstrap.BootstrapContext bootstrap;
	private LogFileAnalyserWorkspace appStartup;

	@Override
	public void handle(final File file) {
		mainWindow.getController().saveFile(file);
	}

	/**
	 * The order matters: preferences need the bootstrap's log folder name, the workspace is
	 * registered globally before the startup checks run, and the project workspace is built on
	 * those settings with an FX-thread executor. The shutdown hook registered at the end closes
	 * any projects still open.
	 */
	private void initServices() {
		uk.co.mivotor.utils.W.e.Glyphs.registerFonts();

		final ApplicationStart projectSetup =
				ApplicationStarter.start("Project");

		bootstrap = projectSetup.bootstrap();

		uk.co.mivotor.utils.K.Preferences.init(
				bootstrap.appInfo().getLogFolderName());

		loadOpenSourceProjects(bootstrap.appInfo());

		final uk.co.mivotor.utils.utils.AppInfo projectSettings = bootstrap.appInfo();

		workspace = projectSetup.workspace();
		uk.co.mivotor.analyser.f.SettingsFactory.setWorkspace(workspace);

		resources = uk.co.mivotor.utils.f.a.ProxyConfig
				.create(
						projectSettings.getLogFolderInfo());

		appStartup = new
				LogFileAnalyserWorkspace(
						uk.co.mivotor.utils.W.b.SplashPreloader.getStage(),
						bootstrap,
						workspace,
						preloaderNotifier::report,
						preloaderNotifier::report
				);

		appStartup.runChecks();

		projectList = uk.co.mivotor.analyser.workspace.AsyncAnalyserWorkspace.create(
				workspace,
				projectSettings,
				uk.co.mivotor.utils.W.f.FxExecutor.INSTANCE
		);

		uk.co.mivotor.utils.O.ShutdownHooks.INSTANCE.addHook(
				this::closeProjects,
				"Project"
		);

		uk.co.mivotor.utils.jna.AppUserModelId.setAppUserModelId(
				"MivoTor.LogFileAnalyser");
	}


	/**
	 * Sets a minimum window size of 640 by 480, builds and shows the window, and only then passes
	 * this object to the launcher as its file handler.
	 */
	private void initStage(final Stage stage) {
		try {
			this.stage = stage;
			stage.setMinWidth(640.0);
			stage.setMinHeight(480.0);
			showWindow();
			launcher.execute(this);
		} catch (Throwable t) {
			LOG.error(() -> "Error in LogFileAnalyserUi.start " + t, t);
			Thread.getDefaultUncaughtExceptionHandler()
					.uncaughtException(Thread.currentThread(), t);
		}
	}

	/**
	 * Builds the update checker from the app info, the instance guard, the workspace, the release
	 * and beta version endpoints, URL builders for downloads and release notes, and a help page
	 * for certificate-path errors. appVersion actually holds the running-mode value, which is what
	 * goes to checkUpdateUrl.
	 */
	private uk.co.mivotor.utils.d.UpdateControl createUpdateChecker() {
		final uk.co.mivotor.analyser.workspace.WorkspaceSettings app = workspace;
		final String appVersion = bootstrap.appInfo().getRunningMode();
		final uk.co.mivotor.utils.updatechecker.UpdateCheckerContext checker =
				new uk.co.mivotor.utils.updatechecker.UpdateCheckerContext(
						bootstrap.appInfo(),
						bootstrap.instanceGuard(),
						app,
						"https://download.vendor.example/products/"
								+ "log-file-analyser/getlatestversion.php",
						"https://download.vendor.example/products/"
								+ "log-file-analyser/beta/getlatestversions.php",
						uk.co.mivotor.analyser.d.DownloadUrls.checkUpdateUrl(appVersion),
						uk.co.mivotor.analyser.d.DownloadUrls::downloadUrl,
						uk.co.mivotor.analyser.d.DownloadUrls::betaDownloadUrl,
						uk.co.mivotor.analyser.d.DownloadUrls::releaseNotesUrl,
						"https://www.vendor.example/log-file-analyser/faq/"
								+ "#why-do-i-get-a-certificate-path-error");
		return uk.co.mivotor.utils.d.AppUpdaterFactory.create(
				stage,
				uk.co.mivotor.a.ExecutablePath::new,
				checker);
	}

	/**
	 * Restores the saved bounds before show so the window opens where it was left. It passes
	 * this::shutdown as the main window's close action and also uses it for the stage close
	 * request. The splash is hidden only after the stage is visible, and the update check and
	 * licence prompt follow. Finally it marks the app started and logs the time since main.
	 */
	private void showWindow() {
		final uk.co.mivotor.utils.d.UpdateControl updateChecker = createUpdateChecker();

		windowState = new uk.co.mivotor.ui.javafx.t.StageBounds(
				getClass(), "MainWindow", stage);
		windowState.restore();

		mainWindow = AppMainWindow.create(
				stage,
				projectList,
				workspace,
				resources,
				bootstrap,
				updateChecker,
				this::shutdown);
		stage.show();
		stage.getIcons().addAll(uk.co.mivotor.utils.W.AppIcons.icons());
		stage.setOnCloseRequest(event -> onCloseRequest(event));

		notifyPreloaderDone();

		updateChecker.refresh();

		showLicence();

		started = true;
		LOG.info("App started in {}", startupTimer.snapshot());
	}

	private void showLicence() {
		// show the licence
		new uk.co.mivotor.utils.D.LeasePromptDialog(stage).notifyIfExpired(
				bootstrap.licence(),
				"https://www.vendor.example/log-file-analyser/licence/");
	}

	private void notifyPreloaderDone() {
		// Tells the preloader to hide its popover. This runs both after a normal start and before
		// exiting on a startup failure.
		notifyPreloader(new uk.co.mivotor.utils.W.b.HidePopOverAction());
	}

	/**
	 * Reads the shared open-source project list and then the list for this app only, adding both
	 * to the app info. Static because it uses only its argument.
	 */
	private static void loadOpenSourceProjects(
			uk.co.mivotor.utils.utils.AppInfo projectSettings) {

		var index = uk.co.mivotor.utils.I.ResourceReader.readEntries("/open_source/projects_common.csv");
		projectSettings.addItems(index);

		// for CSVs that are specific only for lfa
		index = uk.co.mivotor.utils.I.ResourceReader.readEntries("/open_source/projects_lfa.csv");
		projectSettings.addItems(index);
	}

	private void closeProjects() {
		// Runs as a shutdown hook. The try wraps the whole loop, so the first exception from a
		// close stops the loop and is logged.
		try {
			for (uk.co.mivotor.analyser.project.Project project :
					projectList.getOpenProjects()) {
				project.close();
			}
		} catch (Exception ex) {
			LOG.error(() -> "Project close failed " + ex, ex);
		}
	}

	private void onCloseRequest(WindowEvent event) {

		tracker.logAction("Quit (stage)");

		// Consuming the event stops JavaFX from closing the stage itself. shutdown then takes the
		// same path as closing from the menu.
		event.consume();
		shutdown();
	}

	// shared by event handlers for stage close and menu close
	private void shutdown() {
		// Saves the window bounds before reloading the main window.
		windowState.save();
		mainWindow.reload();
	}
}
