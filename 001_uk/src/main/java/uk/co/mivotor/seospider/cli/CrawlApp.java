/*
 * Runs the spider from command-line arguments without a window. start prepares the platform, runs
 * the startup tasks, picks the spider mode, loads a config file or the defaults, then builds the
 * app and runs each requested option through its handler. Handlers and the file export visitor
 * report back through hideWindow, setBusy and setStatus. Each of these releases one permit on the
 * completion semaphore that showWindow waits on, so the caller blocks until an asynchronous task
 * signals and any failure it reported is rethrown. The flags that setBusy sets decide whether
 * later options still run and whether the part crawl is analysed first.
 */
package uk.co.mivotor.seospider.cli;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.Semaphore;

import lombok.SneakyThrows;

import org.apache.commons.cli.Option;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.auth.CrawlerAuthenticator;
import seo.spider.auth.LoggingAuthProvider;
import seo.spider.config.CrawlerMode;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderConfigManager;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.results.CrawlSessionResults;
import seo.spider.results.DiffType;
import seo.spider.spider.SpiderImpl;
import seo.spider.spider.SpiderService;
import seo.spider.spider.render.ChromiumRenderer;
import seo.spider.time.StopWatch;
import seo.spider.ui.AppLauncher;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.UiContext;
import seo.spider.ui.menu.BulkExportMenu2;
import seo.spider.ui.menu.MenuEntry;
import seo.spider.ui.menu.ReportMenuBuilder;
import seo.spider.util.SystemConfigurer;

import uk.co.mivotor.seospider.SeoSpider;
import uk.co.mivotor.seospider.export.tasks.ActionHandler;
import uk.co.mivotor.seospider.export.tasks.BulkExportHandler;
import uk.co.mivotor.seospider.export.tasks.CreateImagesSitemapHandler;
import uk.co.mivotor.seospider.export.tasks.CreateProjectHandler;
import uk.co.mivotor.seospider.export.tasks.CreateSitemapHandler;
import uk.co.mivotor.seospider.export.tasks.CrawlDiffHandler;
import uk.co.mivotor.seospider.export.tasks.CrawlGoogleSheetHandler;
import uk.co.mivotor.seospider.export.tasks.CrawlHandler;
import uk.co.mivotor.seospider.export.tasks.CrawlListHandler;
import uk.co.mivotor.seospider.export.tasks.CrawlSitemapListHandler;
import uk.co.mivotor.seospider.export.tasks.CrawlSitemapUrlHandler;
import uk.co.mivotor.seospider.export.tasks.DeleteCrawlHandler;
import uk.co.mivotor.seospider.export.tasks.DeleteProjectHandler;
import uk.co.mivotor.seospider.export.tasks.EmailOnCompleteHandler;
import uk.co.mivotor.seospider.export.tasks.ExportCustomSummaryHandler;
import uk.co.mivotor.seospider.export.tasks.ExportTabHandler;
import uk.co.mivotor.seospider.export.tasks.ListCrawlsHandler;
import uk.co.mivotor.seospider.export.tasks.LoadCrawlHandler;
import uk.co.mivotor.seospider.export.tasks.MoveCrawlHandler;
import uk.co.mivotor.seospider.export.tasks.PauseCrawlHandler;
import uk.co.mivotor.seospider.export.tasks.ProjectCrawlDiffHandler;
import uk.co.mivotor.seospider.export.tasks.RenameCrawlHandler;
import uk.co.mivotor.seospider.export.tasks.RenameProjectHandler;
import uk.co.mivotor.seospider.export.tasks.ResumeCrawlHandler;
import uk.co.mivotor.seospider.export.tasks.SaveCrawlHandler;
import uk.co.mivotor.seospider.export.tasks.SaveReportHandler;
import uk.co.mivotor.seospider.export.tasks.TaskHandler;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.seospider.project.CrawlLockHolder;
import uk.co.mivotor.seospider.configchange.errors.NewerConfigVersionException;
import uk.co.mivotor.seospider.startup.LocalStartupTasks;
import uk.co.mivotor.utils.crypto.AesGcmCipher;
import uk.co.mivotor.utils.fx.tree.TreeNode;
import uk.co.mivotor.utils.startup2.ConfigException;
import uk.co.mivotor.utils.startup2.StartupException;
import uk.co.mivotor.utils.filetypes.FileType;
import uk.co.mivotor.utils.startup.StartupSequence;
import uk.co.mivotor.utils.utils.ValidationResult;

public final class CrawlApp implements SpiderContext {

    private static final Logger LOG = LogManager.getLogger(CrawlApp.class);
    /**
     * Shared context that supplies the arguments, config override, results store and workspace;
     * most getters below read through it.
     */
    private final seo.spider.ui.SpiderContext params;
    /**
     * Starts with zero permits, so showWindow blocks until hideWindow, setBusy or setStatus
     * releases one; each signal lets exactly one wait pass.
     */
    private final Semaphore completion;
    private final SpiderService spider;

    private final GoogleSheetExporter menu;
    /**
     * The map keeps insertion order, and start validates and executes options in that order, so
     * the registration order in start decides the run order.
     */
    private final LinkedHashMap<Option, ActionHandler> handlers;
    private final ScanJob fileManager;
    /**
     * Set by setStatus and cleared by hideWindow and setBusy; a non-null value makes the next
     * showWindow throw it as a ConfigException.
     */
    private String failureMessage;

    /**
     * Set only by setBusy; once true, start skips save options and may analyse the part crawl
     * before the next option.
     */
    private boolean inProgress;
    private boolean crawlFinished;
    /**
     * Lets start run the part-crawl analysis at most once.
     */
    private boolean resultsAccessed;
    private final CrawlEndListener wrapper;
    private final LoggingSpiderObserver resultsStore;

    private CrawlApp(seo.spider.ui.SpiderContext params) throws ConfigException {
        this.handlers = new LinkedHashMap<>();
        // wrapper must exist before resultsStore wraps it, and both must exist before
        // SpiderImpl.create receives resultsStore as the spider's observer.
        this.wrapper = new CrawlEndListener(this);
        this.resultsStore = new LoggingSpiderObserver(this.wrapper);

        this.params = params;
        this.completion = new Semaphore(0);
        this.spider = SpiderImpl.create(params.getApiConfig(), params.getResultsStore(), this.resultsStore, params.getBootstrapConfig().appInfo().getBuild(), params.getBootstrapConfig().workspace(), params.getConfigOverride(), true);
        CliArguments arguments = params.getSpiderConfig();
        Path workingDirectory = params.getBootstrapConfig().workspace().getProductDir();
        // Export events from the ScanJob go to a FileExportHandler bound to this app, which turns
        // them into semaphore signals.
        this.fileManager = ScanJob.fromArguments(new FileExportHandler(this), workingDirectory, arguments, params.getConfigOverride().getExcludeConfig().getDisplayConfig());
        this.menu = new GoogleSheetExporter(this.params.getResultsStore(), this.fileManager);
        CrawlerAuthenticator.installWithProvider(this.params.getConfigOverride(), new LoggingAuthProvider());
    }

    @Override
    public final seo.spider.ui.SpiderContext getUserInterface() {
        return this.params;
    }

    @Override
    public final ScanJob getOptions() {
        return this.fileManager;
    }

    @Override
    public final SpiderService getProgress() {
        return this.spider;
    }

    @Override
    public final SpiderConfig getSpiderConfig() {
        return this.params.getConfigOverride();
    }

    @Override
    public final CrawlSessionResults getResults() {
        return this.params.getResultsStore();
    }

    @Override
    public final GoogleSheetExporter getSheetExporter() {
        return this.menu;
    }

    @Override
    public final String getVersion() {
        // Returns the first value given for the task name option, not a build or version string.
        return SpiderContext.getFirstValue(this.params.getSpiderConfig(), CliOptions.taskNameOption);
    }

    @Override
    public final String getBuildNumber() {
        // Returns the first value given for the project name option.
        return SpiderContext.getFirstValue(this.params.getSpiderConfig(), CliOptions.projectNameOption);
    }

    @SneakyThrows
    public static CrawlApp start(CliArguments arguments) {
        StopWatch watch;
        (watch = new StopWatch()).start();
        SystemConfigurer.configureMacUi();
        UiContext uiContext = AppLauncher.startApplication(arguments);
        CrawlLockHolder.setCurrentHolder(CrawlLockHolder.HEADLESS);
        seo.spider.ui.SpiderContext params = SeoSpider.createContext(arguments, uiContext);
        StartupSequence startup;
        (startup = new LocalStartupTasks(params, progress -> LOG.info("Startup progress: {}", progress), message -> LOG.info("Startup msg: {}", message))).runSteps();
        startup.verifyResults();
        boolean comparisonRequested = params.getSpiderConfig().getOptionValues(CliOptions.crawlComparisonOption).isPresent();
        boolean crawlRequested = params.getSpiderConfig().getOptionValues(CliOptions.crawlOption).isPresent();
        // Comparison takes priority over crawl, so with both options the mode is CRAWL_DIFF. With
        // neither option the mode falls back to LIST.
        if (comparisonRequested) {
            params.getConfigOverride().setMode(SpiderMode.CRAWL_DIFF);
        } else if (crawlRequested) {
            params.getConfigOverride().setMode(SpiderMode.SPIDER);
        } else {
            params.getConfigOverride().setMode(SpiderMode.LIST);
        }

        LOG.info("Config loading: {}", params.getConfigOverride().getMode());
        Optional<String> configPath = Optional.empty();
        Optional<List<String>> configValues;
        if ((configValues = params.getSpiderConfig().getOptionValues(CliOptions.configOption)).isPresent()) {
            LOG.info("Started with config option");
            // Only the first value of the config option is used; any further values are ignored.
            configPath = Optional.of(configValues.get().getFirst());
        }

        if (configPath.isPresent()) {
            loadConfigFile(configPath.get(), params);
        } else {
            // Without a config file, the defaults from the product directory are loaded into the
            // config override, and a false result aborts startup with a translated error.
            if (!(new SpiderConfigManager(params.getBootstrapConfig().workspace().getProductDir())).loadDefaults(params.getConfigOverride())) {
                throw new StartupException(Messages.translate("startup.error.defaultconfig"));
            }

            // The render check runs only after the config is loaded, because the crawler mode it
            // tests comes from that config. On the file path, loadConfigFile makes the same check.
            checkRenderSupport(params);
        }

        LOG.info("Config loaded: {}", params.getConfigOverride().getMode());
        AuthConfigLoader2.load(params);
        CrawlApp app = new CrawlApp(params);
        LOG.info("App started in {}", watch.snapshot());
        CliArguments appArguments = app.params.getSpiderConfig();
        Optional<List<String>> loadValues;
        // Loading and resuming run first, each validated and executed on its own. A validation
        // error here aborts start before any option in the map is checked.
        if ((loadValues = appArguments.getOptionValues(CliOptions.loadCrawlOption)).isPresent()) {
            TaskHandler loadHandler;
            throwStartupErrors((loadHandler = new LoadCrawlHandler(app)).validate(loadValues.get()));
            loadHandler.execute(loadValues.get());
        }

        Optional<List<String>> resumeValues;
        if ((resumeValues = appArguments.getOptionValues(CliOptions.resumeCrawlOption)).isPresent()) {
            TaskHandler resumeHandler;
            throwStartupErrors((resumeHandler = new ResumeCrawlHandler(app)).validate(resumeValues.get()));
            resumeHandler.execute(resumeValues.get());
        }

        // Crawl and project management handlers get the CRAWL session directly. The handlers
        // registered after them get the app, so they can use its spider, results and completion
        // signals.
        app.handlers.put(CliOptions.listCrawlsOption, new ListCrawlsHandler(app.params.getResultsStore().getSession(DiffType.CRAWL)));
        // The pause handler is also told whether the complete-post-crawl-actions flag was given.
        app.handlers.put(CliOptions.pauseCrawlOption, new PauseCrawlHandler(app.params.getResultsStore().getSession(DiffType.CRAWL), app.params.getSpiderConfig().hasOption(CliOptions.completePostCrawlActionsOption)));
        app.handlers.put(CliOptions.deleteCrawlOption, new DeleteCrawlHandler(app.params.getResultsStore().getSession(DiffType.CRAWL)));
        app.handlers.put(CliOptions.renameCrawlOption, new RenameCrawlHandler(app.params.getResultsStore().getSession(DiffType.CRAWL)));
        app.handlers.put(CliOptions.moveCrawlOption, new MoveCrawlHandler(app.params.getResultsStore().getSession(DiffType.CRAWL)));
        app.handlers.put(CliOptions.createProjectOption, new CreateProjectHandler(app.params.getResultsStore().getSession(DiffType.CRAWL)));
        app.handlers.put(CliOptions.renameProjectOption, new RenameProjectHandler(app.params.getResultsStore().getSession(DiffType.CRAWL)));
        app.handlers.put(CliOptions.deleteProjectOption, new DeleteProjectHandler(app.params.getResultsStore().getSession(DiffType.CRAWL)));
        app.handlers.put(CliOptions.crawlOption, new CrawlHandler(app, new ArrayList<>()));
        app.handlers.put(CliOptions.crawlListOption, new CrawlListHandler(app));
        app.handlers.put(CliOptions.crawlSitemapOption, new CrawlSitemapUrlHandler(app));
        app.handlers.put(CliOptions.crawlSitemapListOption, new CrawlSitemapListHandler(app));
        app.handlers.put(CliOptions.crawlGoogleSheetOption, new CrawlGoogleSheetHandler(app));
        app.handlers.put(CliOptions.crawlComparisonOption, new CrawlDiffHandler(app));
        app.handlers.put(CliOptions.saveCrawlOption, new SaveCrawlHandler(app));
        app.handlers.put(CliOptions.exportTabsOption, new ExportTabHandler(app));
        app.handlers.put(CliOptions.bulkExportOption, new BulkExportHandler(app));
        app.handlers.put(CliOptions.saveReportOption, new SaveReportHandler(app));
        app.handlers.put(CliOptions.createSitemapOption, new CreateSitemapHandler(app));
        app.handlers.put(CliOptions.createImagesSitemapOption, new CreateImagesSitemapHandler(app));
        app.handlers.put(CliOptions.exportCustomSummaryOption, new ExportCustomSummaryHandler(app));
        app.handlers.put(CliOptions.projectCrawlComparisonOption, new ProjectCrawlDiffHandler(app));
        app.handlers.put(CliOptions.emailOnCompleteOption, new EmailOnCompleteHandler(app));
        // Every present option is validated before any of them runs, and all errors are collected
        // so a single exception reports them all, one per line.
        List<String> errors = new ArrayList<>();
        for (Map.Entry<Option, ActionHandler> entry : app.handlers.entrySet()) {
            appArguments.getOptionValues(entry.getKey()).ifPresent(values -> errors.addAll(entry.getValue().validate(values)));
        }
        throwStartupErrors(errors);

        for (Map.Entry<Option, ActionHandler> entry : app.handlers.entrySet()) {
            Optional<List<String>> values;
            if ((values = appArguments.getOptionValues(entry.getKey())).isPresent()) {
                Option key = entry.getKey();
                boolean runHandler = false;
                // After setBusy has been called, options in saveOptions are logged and skipped
                // instead of run.
                if (app.inProgress && CliOptions.saveOptions().contains(key)) {
                    LOG.warn(() -> "Not running --" + key.getLongOpt() + ": this crawl was paused part way through, and that option needs a crawl that finished");
                } else {
                    runHandler = true;
                }

                if (runHandler) {
                    LOG.info(() -> "About to run handler: " + entry.getValue().getName());
                    entry.getValue().execute(values.get());
                }
            }

            // This check follows every entry, whether or not its option was given. Once setBusy
            // was called with false, the loop stops and no later option runs.
            if (app.inProgress && !app.crawlFinished) {
                LOG.info("Crawl paused on request. Not running the remaining options: what was asked for applies to a finished crawl, and this one has been interrupted");
                break;
            }

            // resultsAccessed is set before the auto-analyse check. When auto-analyse is off, the
            // analysis is therefore skipped for good and not retried on later entries.
            if (app.inProgress && !app.resultsAccessed) {
                app.resultsAccessed = true;
                if (!app.params.getConfigOverride().getCrawlAnalysisConfig().getAutoAnalyse()) {
                    LOG.info("Not analysing the part crawl: this run was not configured to analyse at the end of a crawl");
                    continue;
                }

                LOG.info("Analysing the part crawl before exporting from it. The figures it derives, orphan URLs especially, are from a crawl that did not finish");
                // showWindow blocks until the analysis signals completion, and rethrows any
                // failure it reports, before the next option runs.
                app.spider.startCrawlAnalysis2();
                app.showWindow();
            }
        }

        // Flushes the sheet exporter's consolidated spreadsheet writer, if any, before start returns.
        app.menu.releaseExportResource();
        return app;
    }

    // Blocks until the running task signals, then rethrows any failure it reported.
    @Override
    @SneakyThrows
    public final void showWindow() {
        // Takes exactly one permit; the wait is uninterruptible, so a thread interrupt does not
        // end it early.
        this.completion.acquireUninterruptibly();
        if (this.failureMessage != null) {
            throw new ConfigException(this.failureMessage);
        }
    }

    @Override
    public final void hideWindow() {
        // Clears any earlier failure so the woken showWindow returns normally.
        this.failureMessage = null;
        this.completion.release();
    }

    @Override
    public final void setBusy(boolean crawlFinished) {
        this.failureMessage = null;
        // Records that setBusy was called and stores the argument as crawlFinished; start reads
        // both flags after each option to choose between stopping and analysing.
        this.inProgress = true;
        this.crawlFinished = crawlFinished;
        this.completion.release();
    }

    @Override
    public final boolean isPaused() {
        return this.inProgress;
    }

    @Override
    public final boolean isCrawling() {
        return this.crawlFinished;
    }

    @Override
    public final void setStatus(String message) {
        // The message is stored before the release, so the showWindow it wakes sees it and throws.
        this.failureMessage = Objects.requireNonNull(message);
        this.completion.release();
    }

    @Override
    public final TreeNode<MenuEntry> getFileMenus() {
        return BulkExportMenu2.createForMode(this.params.getConfigOverride().getMode(), this.menu, this.params.getConfigOverride().getPersistableState(), this.params.getResultsStore()).getRootNode();
    }

    @Override
    public final TreeNode<MenuEntry> getToolbarMenus() {
        return ReportMenuBuilder.create(this.params.getConfigOverride().getMode(), this.menu).getRootNode();
    }

    @Override
    public final boolean isHeadless() {
        CliArguments arguments;
        boolean saveCrawl = (arguments = this.params.getSpiderConfig()).hasOption(CliOptions.saveCrawlOption);
        boolean createSitemap = arguments.hasOption(CliOptions.createSitemapOption);
        boolean createImagesSitemap = arguments.hasOption(CliOptions.createImagesSitemapOption);
        boolean exportTabs = arguments.hasOption(CliOptions.exportTabsOption);
        boolean saveReport = arguments.hasOption(CliOptions.saveReportOption);
        boolean bulkExport = arguments.hasOption(CliOptions.bulkExportOption);
        boolean exportsToSheet;
        // Only the first export format value is compared; if the option is absent, the format
        // counts as not GSHEET.
        boolean fileExport = !(exportsToSheet = arguments.getOptionValues(CliOptions.exportFormatOption).map((values) -> {
            return Objects.equals(values.getFirst(), FileType.GSHEET.getExtension());
        }).orElse(false)) && (exportTabs || bulkExport || saveReport);
        if (!saveCrawl && !createSitemap && !createImagesSitemap && !fileExport) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final void setProgress(AbstractCrawlListener listener) {
        // Replaces the delegate of the logging observer that the spider was created with, so
        // spider events reach the given listener.
        this.resultsStore.setDelegate(listener);
    }

    @Override
    public final void refresh() {
        // Asks the crawl end listener to request a pause.
        this.wrapper.requestPause();
    }

    @Override
    public final void setTitle(String path) {
        // The path is resolved against the results store settings before the spider loads the crawl
        // found there.
        this.spider.loadCrawl(FileResolver.resolve(this.params.getResultsStore().getSettings(), path));
    }

    @SneakyThrows
    private static void loadConfigFile(String path, seo.spider.ui.SpiderContext params) {
        // The file is read only when the user prefs are active. Otherwise an error is logged and
        // start continues with the config override as it stands.
        if (params.getUserPrefs().isActive()) {
            new SpiderConfigManager(params.getBootstrapConfig().workspace().getProductDir());

            try {
                SpiderConfigManager.loadFromFile(new File(path), params.getConfigOverride());
                checkRenderSupport(params);
            } catch (IOException | NewerConfigVersionException | ClassNotFoundException e) {
                // Each of these load failures becomes a StartupException carrying the cause's
                // message.
                throw new StartupException("Failed to load config: " + e.getLocalizedMessage());
            }
        } else {
            LOG.error(AesGcmCipher.decrypt("Hsg7oIUt92CvbcvjuBj9i2zFe6Ijp5wuiyBwnzQfpe9eney3B89WkKZNhTsYXhxV48bTT6bEVg=="));
        }
    }

    @SneakyThrows
    private static void checkRenderSupport(seo.spider.ui.SpiderContext params) {
        ValidationResult result;
        SpiderCrawlConfig config;
        // The renderer status is queried only when the crawler mode is RENDER. An invalid status
        // is logged with its reason and then aborts startup.
        if ((config = params.getConfigOverride().getCrawlConfig()).getCrawlerMode() == CrawlerMode.RENDER && (result = ChromiumRenderer.INSTANCE.status(params.getBootstrapConfig().workspace().getProductDir(), params.getConfigOverride().getExcludeConfig().getEmbeddedBrowserConfig())).isInvalid()) {
            LOG.error(() -> {
                return String.format("JavaScript rendering not supported on this platform. Cause: %s", result.getMessage());
            });
            throw new StartupException("Crawl Config has JavaScript rendering set but JavaScript rendering not supported on this platform");
        }
    }

    @SneakyThrows
    private static void throwStartupErrors(List<String> errors) {
        // An empty list returns quietly. Otherwise the errors are joined with the platform line
        // separator into one ConfigException.
        if (!errors.isEmpty()) {
            String message = StringUtils.join(errors, System.lineSeparator());
            throw new ConfigException(message);
        }
    }
}
