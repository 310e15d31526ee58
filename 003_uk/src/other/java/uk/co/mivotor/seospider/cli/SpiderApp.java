/*
 * Builds and runs a command-line crawl session. The static launch method bootstraps configuration,
 * picks spider or list mode, and loads crawl and auth settings from a given path or from the
 * defaults. It then constructs the app, which resolves the output and data directories, the export
 * format and the shared export destination. Next it optionally loads a saved crawl, registers one
 * handler per option and validates all present options; only if none fail does it run them in
 * registration order before one final export. Handlers get the app and read settings through its
 * getters, and a semaphore lets a caller of awaitStartup wait until startup completes or fails.
 */
package uk.co.mivotor.seospider.cli;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.Semaphore;

import org.apache.commons.cli.Option;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.auth.SpiderAuthenticator;
import seo.spider.config.ConfigLoader;
import seo.spider.config.CrawlerMode;
import seo.spider.config.EncryptedAuthConfigLoader;
import seo.spider.config.SpiderConfig;
import seo.spider.config.SpiderCrawlConfig;
import seo.spider.results.CrawlStorageType;
import seo.spider.results.ResultsManager;
import seo.spider.spider.Spider;
import seo.spider.spider.SpiderFacade;
import seo.spider.spider.render.ChromiumBrowser;
import seo.spider.time.StopWatch;
import seo.spider.ui.AppBootstrap;
import seo.spider.ui.LaunchConfig;
import seo.spider.ui.SheetExportDestination;
import seo.spider.ui.SpiderMode;
import seo.spider.ui.menu.ReportMenu;
import seo.spider.ui.menu.ReportMenuFactory;
import seo.spider.util.SystemSetup;

import uk.co.mivotor.seospider.SeoSpider;
import uk.co.mivotor.seospider.export.handlers.BulkExportHandler;
import uk.co.mivotor.seospider.export.handlers.CrawlGoogleSheetHandler;
import uk.co.mivotor.seospider.export.handlers.CrawlHandler;
import uk.co.mivotor.seospider.export.handlers.CrawlListHandler;
import uk.co.mivotor.seospider.export.handlers.CrawlSitemapListHandler;
import uk.co.mivotor.seospider.export.handlers.CrawlSitemapUrlHandler;
import uk.co.mivotor.seospider.export.handlers.CreateImagesSitemapHandler;
import uk.co.mivotor.seospider.export.handlers.CreateSitemapHandler;
import uk.co.mivotor.seospider.export.handlers.EmailOnCompleteHandler;
import uk.co.mivotor.seospider.export.handlers.ExportCustomSummaryHandler;
import uk.co.mivotor.seospider.export.handlers.ExportHandler;
import uk.co.mivotor.seospider.export.handlers.ExportHandler2;
import uk.co.mivotor.seospider.export.handlers.ExportTabHandler;
import uk.co.mivotor.seospider.export.handlers.ListCrawlsHandler;
import uk.co.mivotor.seospider.export.handlers.LoadCrawlHandler;
import uk.co.mivotor.seospider.export.handlers.SaveCrawlHandler;
import uk.co.mivotor.seospider.export.handlers.SaveReportHandler;
import uk.co.mivotor.seospider.exports.ExportFormat;
import uk.co.mivotor.seospider.config.errors.NewerConfigVersionException;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.crypto.AesGcmCipher;
import uk.co.mivotor.utils.exceptions.LocalizedException;
import uk.co.mivotor.utils.exceptions.MessageException;
import uk.co.mivotor.utils.file.FileUtils2;
import uk.co.mivotor.utils.googledrive.DriveAccountFetcher;
import uk.co.mivotor.utils.utils.PathUtils;
import uk.co.mivotor.utils.utils.Verdict;
import uk.co.mivotor.utils.report.WriterRegistry;

/**
 * Command line application: loads the configurations and runs the handlers for the given options.
 */
public final class SpiderApp {

    private static final Logger log = LogManager.getLogger(SpiderApp.class);

    /**
     * Not final but only assigned in the constructor; launch reads the arguments back through it
     * after construction.
     */
    private LaunchConfig launchConfig;
    private final Spider spider;
    private final String outputDirectory;
    private final String exportFormat;
    private final String fileName;
    private final String dataDirectory;
    private final boolean headless;

    /**
     * Starts with zero permits, so awaitStartup blocks until completeStartup or failStartup
     * releases one, and each release lets exactly one acquire through.
     */
    private final Semaphore startupSemaphore;
    /**
     * Shared with handlers through getExportWriter and the report menus; launch calls export on it
     * once after every handler has run.
     */
    private final SheetExportDestination exportWriter;
    /**
     * Insertion order fixes both validation and run order, so handlers run in the order launch
     * registers them, not in the order options appear on the command line.
     */
    private final LinkedHashMap<Option, ExportHandler2> handlers = new LinkedHashMap<>();
    /**
     * Set by failStartup and cleared by completeStartup; awaitStartup throws it after acquiring
     * when it is non-null.
     */
    private String errorMessage;

    /**
     * Expects crawl and auth configuration already loaded by launch, and throws MessageException
     * when the output folder does not exist.
     */
    private SpiderApp(LaunchConfig launchConfig) {
        this.launchConfig = launchConfig;

        startupSemaphore = new Semaphore(0);

        // The spider reports progress to a console listener bound to this app and takes its state,
        // results, job name and session store from the launch config.
        spider = SpiderFacade.create(
                launchConfig.getCrawlState(),
                launchConfig.getResultsManager(),
                new ConsoleProgressListener(this),
                launchConfig.getEnvironment().getPaths().getJobName(),
                launchConfig.getEnvironment().getSessionStore(),
                launchConfig.getSpiderConfig(),
                "Spider",    // cli uses ALWAYS fixed name Spider
                true
        );

        final CommandLineArguments args = launchConfig.getArguments();
        // Only the first output-folder value is used; without the option it falls back to the
        // working directory, resolved as the absolute path of an empty file name.
        String directory = args.getOptionValues(CliOptions.OUTPUT_FOLDER)
                .map(List::getFirst)
                .orElse(new File("").getAbsolutePath());

        // The check applies to the folder as given, before any timestamp is added.
        if (!FileUtils2.directoryExists(directory)) {
            throw new MessageException("Directory does not exist: " + directory);
        }

        // The timestamp option also changes the data directory below, so both paths are
        // timestamped together or not at all.
        outputDirectory = args.hasOption(CliOptions.TIMESTAMPED_OUTPUT) ? PathUtils.withTimestamp(directory) : directory;
        log.info("Output directory: {}", outputDirectory);

        // Lower-cased first value, defaulting to csv; the headless detection below compares the
        // raw value instead.
        exportFormat = args.getOptionValues(CliOptions.EXPORT_FORMAT)
                .map(list -> list.getFirst().toLowerCase())
                .orElse("csv");

        // Taken from the first value of the Google Drive account option, or null when that option
        // is absent.
        fileName = args.getOptionValues(CliOptions.GOOGLE_DRIVE_ACCOUNT)
                .map(List::getFirst)
                .orElse(null);

        // The exporter receives this possibly timestamped data directory alongside an
        // untimestamped one from a second buildDataDirectory call.
        String defaultDirectory = buildDataDirectory();
        dataDirectory = args.hasOption(CliOptions.TIMESTAMPED_OUTPUT) ? PathUtils.withTimestamp(defaultDirectory) : defaultDirectory;
        exportWriter = new SheetExportDestination(
                new CliEventListener(this),
                launchConfig.getResultsManager(),
                outputDirectory,
                exportFormat,
                fileName,
                dataDirectory,
                buildDataDirectory());

        // Consolidate spreadsheets option
        args.getOptionValues(CliOptions.CONSOLIDATE_SPREADSHEETS)
                .ifPresent(list -> exportWriter.setWriterRegistry(new WriterRegistry()));

        boolean saveCrawl = args.hasOption(CliOptions.SAVE_CRAWL);
        boolean createSitemap = args.hasOption(CliOptions.CREATE_SITEMAP);
        boolean createImagesSitemap = args.hasOption(CliOptions.CREATE_IMAGES_SITEMAP);
        boolean exportTabs = args.hasOption(CliOptions.EXPORT_TABS);
        boolean saveReport = args.hasOption(CliOptions.SAVE_REPORT);
        boolean bulkExport = args.hasOption(CliOptions.BULK_EXPORT);
        // Compares the first export-format value as typed, not lower-cased, with the Google Sheets
        // extension; false when the option is absent.
        boolean isGoogleSheet = args.getOptionValues(CliOptions.EXPORT_FORMAT).map(list -> Objects.equals(list.getFirst(), ExportFormat.GSHEET.getExtension())).orElse(false);
        // Google Sheets output does not count as an export here; for example, tab export with the
        // sheet format leaves export false.
        boolean export = !isGoogleSheet && (exportTabs || bulkExport || saveReport);
        // True when save crawl, sitemap, images sitemap or a non-sheet export is requested; a
        // plain crawl with none of these leaves it false.
        this.headless = saveCrawl || createSitemap || createImagesSitemap || export;

        // Runs after launch has loaded crawl and auth settings into the spider config, so the
        // authenticator is installed with them.
        SpiderAuthenticator.install(launchConfig.getSpiderConfig(), new EmptyPasswordAuthenticator());
    }

    //----------------------------------------------------------------------------------------------------------------//
    // Public API
    //----------------------------------------------------------------------------------------------------------------//

    public static SpiderApp launch(CommandLineArguments args) {
        // Times bootstrap, config loading and construction; the elapsed time is logged once the
        // app exists.
        final StopWatch watch = new StopWatch();
        watch.start();
        SystemSetup.hideMacDockIcon();
        final LaunchConfig bootstrap = AppBootstrap.bootstrap(args);
        LaunchConfig config = SeoSpider.initialize(args, bootstrap, StartupTasks::new);

        // Spider mode when the crawl option is present at all, list mode for every other run.
        final SpiderMode mode = config.getArguments().getOptionValues(CliOptions.CRAWL).isPresent() ? SpiderMode.SPIDER : SpiderMode.LIST;
        config.getSpiderConfig().setMode(mode);

        // Load configuration if necessary
        {
            log.info("Config loading: {}", config.getSpiderConfig().getName());
            Optional<String> configPath = Optional.empty();
            Optional<List<String>> configOption = config.getArguments().getOptionValues(CliOptions.CONFIG);
            // Only the first config value is used.
            if (configOption.isPresent()) {
                log.info("Started with config option");
                configPath = Optional.of(configOption.get().getFirst());
            }

            // load config
            if (configPath.isPresent()) {
                loadCrawlConfigPath(configPath.get(), config);
            } else if (!loadCrawlConfig(config)) {
                throw new LocalizedException(Messages.get("startup.error.defaultconfig"));
            }
            log.info("Config loaded: {}", config.getSpiderConfig().getName());

        }

        // Load Auth config if necessary
        {
            log.info("Auth Config loading: {}", config.getSpiderConfig().getName());
            Optional<String> authConfigPath = Optional.empty();
            Optional<List<String>> authConfigOption = config.getArguments().getOptionValues(CliOptions.AUTH_CONFIG);
            if (authConfigOption.isPresent()) {
                log.info("Started with auth-config option");
                authConfigPath = Optional.of(authConfigOption.get().getFirst());
            }

            // Without an explicit auth config, the default auth is loaded into the spider config's
            // auth file.
            if (authConfigPath.isPresent()) {
                loadAuthConfigPath(authConfigPath.get(), config);
            } else {
                EncryptedAuthConfigLoader authConfigLoader =
                        new EncryptedAuthConfigLoader(config.getEnvironment().getPaths().getConfigDir());
                log.info("Loading default auth config");
                authConfigLoader.loadDefaultAuth(config.getSpiderConfig().getFiles().getAuthFile());
            }
            log.info("Auth Config loaded: {}", config.getSpiderConfig().getName());
        }

        // Constructed only after both configurations are loaded, since the constructor builds the
        // spider and authenticator from them.
        final SpiderApp app = new SpiderApp(config);
        log.info("App started in {}", watch.elapsed());

        final CommandLineArguments args2 = app.launchConfig.getArguments();

        // Load crawl if necessary
        {
            Optional<List<String>> options = args2.getOptionValues(CliOptions.LOAD_CRAWL);
            // A saved crawl is validated and loaded on its own before any handler is registered,
            // so it completes before any handler runs.
            if (options.isPresent()) {
                final ExportHandler loadCrawl = new LoadCrawlHandler(app);
                failWithErrors(loadCrawl.validate(options.get()));
                loadCrawl.run(options.get());
            }

        }

        // Load modules
        app.handlers.put(CliOptions.LIST_CRAWLS, new ListCrawlsHandler(app.launchConfig.getResultsManager().getStorage(CrawlStorageType.CRAWL)));
        app.handlers.put(CliOptions.CRAWL, new CrawlHandler(app, new ArrayList<>()));
        app.handlers.put(CliOptions.CRAWL_LIST, new CrawlListHandler(app));
        app.handlers.put(CliOptions.CRAWL_SITEMAP, new CrawlSitemapUrlHandler(app));
        app.handlers.put(CliOptions.CRAWL_SITEMAP_LIST, new CrawlSitemapListHandler(app));
        app.handlers.put(CliOptions.CRAWL_GOOGLE_SHEET, new CrawlGoogleSheetHandler(app));
        app.handlers.put(CliOptions.SAVE_CRAWL, new SaveCrawlHandler(app));
        app.handlers.put(CliOptions.EXPORT_TABS, new ExportTabHandler(app));
        app.handlers.put(CliOptions.BULK_EXPORT, new BulkExportHandler(app));
        app.handlers.put(CliOptions.SAVE_REPORT, new SaveReportHandler(app));
        app.handlers.put(CliOptions.CREATE_SITEMAP, new CreateSitemapHandler(app));
        app.handlers.put(CliOptions.CREATE_IMAGES_SITEMAP, new CreateImagesSitemapHandler(app));
        app.handlers.put(CliOptions.EXPORT_CUSTOM_SUMMARY, new ExportCustomSummaryHandler(app));
        app.handlers.put(CliOptions.EMAIL_ON_COMPLETE, new EmailOnCompleteHandler(app));

        // Validate before running
        List<String> errorMessages = new ArrayList<>();
        for (Map.Entry<Option, ExportHandler2> entry : app.handlers.entrySet()) {
            final Optional<List<String>> values = args2.getOptionValues(entry.getKey());
            values.ifPresent(strings -> errorMessages.addAll(entry.getValue().validate(strings)));
        }

        failWithErrors(errorMessages);

        // Run
        for (Map.Entry<Option, ExportHandler2> entry : app.handlers.entrySet()) {
            final Optional<List<String>> values = args2.getOptionValues(entry.getKey());
            if (values.isPresent()) {
                log.info(() -> "About to run handler: " + entry.getValue().getName());
                entry.getValue().run(values.get());
            }
        }

        // Runs once after all handlers, even when no handler option was given.
        app.exportWriter.export();

        return app;
    }

    //----------------------------------------------------------------------------------------------------------------//
    // Private helpers
    //----------------------------------------------------------------------------------------------------------------//

    private static boolean loadCrawlConfig(LaunchConfig launchConfig) {
        // Returns false when the default config cannot be loaded; the JavaScript check runs only
        // after a successful load.
        ConfigLoader configLoader = new ConfigLoader(launchConfig.getEnvironment().getPaths().getConfigDir());
        if (configLoader.loadConfig(launchConfig.getSpiderConfig())) {
            checkJavaScriptSupport(launchConfig);
            return true;
        }

        return false;
    }

    private static void loadCrawlConfigPath(String path, LaunchConfig launchConfig) {
        // When startup is disabled, it logs an error and returns without loading, and launch
        // continues.
        if (!launchConfig.getStartup().isEnabled()) {
            log.error(AesGcmCipher.decryptString("Hsg7oIUt92CvbcvjuBj9i2zFe6Ijp5wuiyBwnzQfpe9eney3B89WkKZNhTsYXhxV48bTT6bEVg=="));
            return;
        }

        ConfigLoader configLoader = new ConfigLoader(launchConfig.getEnvironment().getPaths().getConfigDir());
        // A read failure, a newer config version or a missing class all become one
        // LocalizedException carrying the cause's message.
        try {
            configLoader.loadContextFromFile(new File(path), launchConfig.getSpiderConfig());
            checkJavaScriptSupport(launchConfig);
        } catch (ClassNotFoundException | IOException | NewerConfigVersionException e) {
            throw new LocalizedException("Failed to load config: " + e.getLocalizedMessage());
        }
    }

    private static void checkJavaScriptSupport(LaunchConfig launchConfig) {
        SpiderCrawlConfig crawlConfig = launchConfig.getSpiderConfig().getCrawlConfig();
        // Only render mode needs the Chromium check; other crawler modes pass without probing the
        // browser.
        if (crawlConfig.getCrawlerMode() == CrawlerMode.RENDER) {
            Verdict state =
                ChromiumBrowser.instance.checkSupport(launchConfig.getEnvironment().getPaths().getConfigDir(),
                    launchConfig.getSpiderConfig().getFiles().getRenderDir());
            // A failed verdict logs its detail and aborts startup, so a render config is never
            // accepted on an unsupported platform.
            if (state.isFailed()) {
                log.error(() -> String.format("JavaScript rendering not supported on this platform. Cause: %s", state.getDetail()));
                throw new LocalizedException("Crawl Config has JavaScript rendering set but JavaScript rendering not supported on this platform");
            }
        }
    }


    private static void loadAuthConfigPath(String path, LaunchConfig launchConfig) {
        // When startup is disabled, it logs an error and returns without loading the auth file.
        if (!launchConfig.getStartup().isEnabled()) {
            log.error(AesGcmCipher.decryptString("csIRv8ONaNha2BevLO3HwqocOkVoEI8J3SYyybjENX3DL31ZRd+3w3gycmVZdeK+gemdmsULe+Hp1jbK"));
            return;
        }

        // IO and class-loading failures become a LocalizedException carrying the cause's message.
        try {
            loadAuthConfig(new File(path), launchConfig);
        } catch (IOException | ClassNotFoundException e) {
            throw new LocalizedException("Failed to load auth config: " + e.getLocalizedMessage());
        }
    }

    private static void loadAuthConfig(File file, LaunchConfig launchConfig) throws IOException, ClassNotFoundException {
        final EncryptedAuthConfigLoader authConfigLoader = new EncryptedAuthConfigLoader(launchConfig.getEnvironment().getPaths().getConfigDir());
        log.info("Auth config loading from: {}", file.getAbsolutePath());
        // Reads the encrypted file at the given path into the spider config's auth file.
        EncryptedAuthConfigLoader.readEncrypted(file, launchConfig.getSpiderConfig().getFiles().getAuthFile());
    }

    /**
     * Returns the option's first value, or an empty string when the option is absent, which
     * buildDataDirectory relies on to drop unset parts.
     */
    private String getOptionValue(Option option) {
        String value = "";
        final Optional<List<String>> values = launchConfig.getArguments().getOptionValues(option);
        if (values.isPresent()) {
            value = values.get().getFirst();
        }
        return value;
    }

    private static void failWithErrors(List<String> errorMessages) {
        // An empty list is a no-op; otherwise all messages go into one exception, one per line.
        if (!errorMessages.isEmpty()) {
            String message = StringUtils.join(errorMessages, System.lineSeparator());
            throw new MessageException(message);
        }
    }

    private String buildDataDirectory() {
        // Joins the Drive account, project name and task name with the platform separator and
        // drops empty parts: account acct, no project and task t yield acct/t on Unix, and none of
        // the three yields an empty string.
        String googleDrive = DriveAccountFetcher.fetchAccount();
        ArrayList<String> segments = new ArrayList<>(List.of(googleDrive, getOptionValue(CliOptions.PROJECT_NAME), getOptionValue(CliOptions.TASK_NAME)));
        segments.removeIf(String::isEmpty);
        return String.join(File.separator, segments);
    }

    public LaunchConfig getLaunchConfig() {
        return launchConfig;
    }

    public Spider getSpider() {
        return spider;
    }

    public SpiderConfig getCrawlConfig() {
        return launchConfig.getSpiderConfig();
    }

    public String getOutputDirectory() {
        return outputDirectory;
    }

    public String getExportFormat() {
        return exportFormat;
    }

    public String getFileName() {
        return fileName;
    }

    public String getDataDirectory() {
        return dataDirectory;
    }

    public boolean isHeadless() {
        return headless;
    }

    public ResultsManager getResultsConfig() {
        return launchConfig.getResultsManager();
    }

    public SheetExportDestination getExportWriter() {
        return exportWriter;
    }

    /**
     * Returns the task-name option's first value, or an empty string.
     */
    public String getLogPath() {
        return getOptionValue(CliOptions.TASK_NAME);
    }

    /**
     * Returns the project-name option's first value, or an empty string.
     */
    public String getConfigPath() {
        return getOptionValue(CliOptions.PROJECT_NAME);
    }

    /**
     * True when the overwrite option is present.
     */
    public boolean isCrawlOptionSet() {
        return launchConfig.getArguments().hasOption(CliOptions.OVERWRITE);
    }

    /**
     * True when the timestamped-output option is present.
     */
    public boolean usesAbsolutePaths() {
        return launchConfig.getArguments().hasOption(CliOptions.TIMESTAMPED_OUTPUT);
    }

    /**
     * @return current cli ui
     */
    public ReportMenu getSpiderUi() {
        // Builds a new menu on each call from the shared exporter and the current settings.
        return ReportMenu.create(exportWriter, launchConfig.getSpiderConfig().getSettings(), CrawlStorageType.CRAWL);
    }

    public ReportMenuFactory getListUi() {
        // Builds a new factory on each call over the shared exporter.
        return ReportMenuFactory.createReportMenus(exportWriter, CrawlStorageType.CRAWL);
    }

    /**
     * Blocks till {@link SpiderApp#completeStartup} or {@link SpiderApp#failStartup} is called.
     */
    public void awaitStartup() {
        // Consumes the one permit released by completeStartup or failStartup, so a second waiter
        // blocks until another release.
        startupSemaphore.acquireUninterruptibly();
        if (errorMessage != null) {
            throw new MessageException(errorMessage);
        }
    }

    public void completeStartup() {
        // The message is cleared before the release, so a waiter released by this call sees no
        // earlier failure.
        errorMessage = null;
        startupSemaphore.release();
    }

    public void failStartup(String msg) {
        // A null message is rejected before any release, so a failure always carries text and is
        // never taken for success.
        errorMessage = Objects.requireNonNull(msg);
        startupSemaphore.release();
    }

}
