/*
 * Holds one analyser project's runtime state: a database connection, a single-thread executor
 * named after the project, the config in an observable property, and the on-disk properties.
 * Construction opens the connection and builds the task queue, request manager and disk monitoring
 * around it. It then checks the stored software version, upgrading the schema step by step when
 * that version is older, derives config values from database contents and removes incomplete rows.
 * Import, data-view and query helpers are given both the project executor and the UI executor,
 * while bot verification submits its work to the project executor itself. Most components get the
 * connection as this::getConnection, so they see the connection that a reload puts in place.
 */
package uk.co.mivotor.analyser.project;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.LongConsumer;

import javafx.beans.property.SimpleObjectProperty;

import javax.annotation.Nullable;

import lombok.SneakyThrows;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.project.api.responsecodes.UserAgent;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgentVerificationSettings;
import uk.co.mivotor.analyser.project.api.responsecodes.UserAgents;
import uk.co.mivotor.analyser.project.api.responsecodes.RequestManager;
import uk.co.mivotor.analyser.project.config.BackEndConfig;
import uk.co.mivotor.analyser.project.config.DateRangeConfig;
import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.analyser.project.fileimporter.ProjectFileImporter;
import uk.co.mivotor.analyser.workspace.AnalyserWorkspaceConfig;
import uk.co.mivotor.db.utils.bulkimport.BulkImporterTableFunction;
import uk.co.mivotor.db.utils.DatabaseRuntimeException;
import uk.co.mivotor.ui.javafx.BotVerificationProgress;
import uk.co.mivotor.ui.javafx.ImportDialogController;
import uk.co.mivotor.ui.javafx.BotVerificationProgressDialog;
import uk.co.mivotor.ui.javafx.FxResponseCodeListener;
import uk.co.mivotor.utils.updatechecker.SoftwareVersion;
import uk.co.mivotor.utils.utils.DateRange;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.TaskQueue;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.utils.SizeFormatter;

/**
 * Project represents a single Analyser log file project: its info, config, properties and database connection.
 * <p/>
 * Database work for the project runs on the project's single thread executor, see {@link #getExecutor()}.
 */
public final class Project {
    
    static final Logger logger = LogManager.getLogger(Project.class);
    
    /**
     * Static and non-final: every constructor asks it for that project's executor, keyed by
     * project name, so replacing it affects each Project built afterwards.
     */
    private static Function<String, ExecutorService> executorFactory = Project::newExecutor;
    
    private final ProjectInfo projectInfo;
    /**
     * Handed to the file importer on each import, and its isActive() value is reported when the
     * project closes.
     */
    private final uk.co.mivotor.utils.D.LeaseStatus storage;
    /**
     * Gets the import, data-view, query, bot-verification and import-event consistency work; shut
     * down in shutdown().
     */
    private final ExecutorService projectExecutor;
    /**
     * Executor for listener callbacks, passed to the async callbacks, the listener dispatcher and
     * the query API.
     */
    private final Executor uiExecutor;
    /**
     * Non-final because reconnect() replaces it; code that captured the old object instead of
     * calling getConnection() keeps using a closed connection.
     */
    private Connection connection;
    /**
     * Shared by reference with RequestManager and UrlDataImporter, so setConfig() is visible to
     * them without re-wiring.
     */
    private final SimpleObjectProperty<ProjectConfig> configProperty;
    private final RequestManager manager;
    /**
     * Non-final because setName() reopens the properties from disk.
     */
    private ProjectProperties properties;
    private final AppDirs context;
    private final uk.co.mivotor.db.utils.EmbeddedDerbyDatabase dbFactory;
    /**
     * Receives reloadDatabase as its reload callback, so it can swap the project connection.
     */
    final TaskQueue scheduler;
    /**
     * Built on the same DiskSpaceMonitor as the task queue and stopped during shutdown.
     */
    final uk.co.mivotor.utils.l.DiskMonitor cleaner;
    /**
     * Called through onComplete() at the end of every reloadDatabase(), and also handed to
     * RequestManager.
     */
    final uk.co.mivotor.analyser.project.api.responsecodes.RequestCallback userAgentRefresher;
    
    private Project(ProjectInfo info, ProjectConfig config, AnalyserWorkspaceConfig workspaceConfig,
            uk.co.mivotor.utils.D.LeaseStatus projectStorage, String loadedVersion, ProjectOpenType types,
            AppDirs context, Executor uiExecutor,
            uk.co.mivotor.analyser.project.api.responsecodes.RequestCallback userAgentRefresher) {
        this.projectInfo = info;
        this.storage = projectStorage;
        // The executor is created first because the task queue, request manager and consistency
        // check all depend on it.
        this.projectExecutor = executorFactory.apply(info.getName());
        this.uiExecutor = uiExecutor;
        this.dbFactory = new uk.co.mivotor.db.utils.EmbeddedDerbyDatabase(dbPath(info.getPath()));
        // The initialiser is attached before reconnect() opens the first connection.
        this.dbFactory.setInitialiser(new ProjectDbInitialiser(workspaceConfig, config));
        // With connection still null, this only opens a new connection.
        reconnect();
        configProperty = new SimpleObjectProperty<>();
        configProperty.set(config);
        // A single DiskSpaceMonitor is shared between the task queue and the disk monitor.
        var dataHost = new DiskSpaceMonitor(this);
        this.scheduler = new TaskQueue(projectExecutor, this::reloadDatabase, dataHost);
        this.userAgentRefresher = userAgentRefresher;
        // Passes a supplier rather than the current connection, so requests made after a reload
        // use the new connection.
        this.manager = new RequestManager(configProperty, this::getConnection, scheduler,
                this.userAgentRefresher);
        this.cleaner = new uk.co.mivotor.utils.l.DiskMonitor(dataHost, context.getDatabasePath());
        // The project name is written into the properties on every construction, whether the
        // project is new or opened.
        this.properties = ProjectProperties.open(info.getPath());
        properties.setString("project.name", info.getName());
        this.context = context;
        // Check version compatibility
        // Note: If a project is created, it will *always* write the current version to config
        checkVersion(loadedVersion, types);

        // Runs on the constructing thread and uses the connection directly, after any schema
        // upgrade in checkVersion().
        runMigrations();

        // Queued on the project executor and therefore asynchronous; the two calls after it run
        // immediately on this thread.
        checkImportEventsConsistency();
        checkOptimisedViewTableConsistency();       
        deleteImportTableFunction();
    }
    
    /** Static factory method for creating a project. */
    public static Project create(String path, String name, ProjectConfig config, AnalyserWorkspaceConfig workspaceConfig,
            uk.co.mivotor.utils.D.LeaseStatus projectStorage, String loadedVersion, AppDirs context,
            Executor uiExecutor, uk.co.mivotor.analyser.project.api.responsecodes.RequestCallback userAgentRefresher) {
        // Builds the project as NEW_PROJECT, so checkVersion() skips the comparison and only
        // stamps the current version.
        logger.info(() -> "project created path=" + path + ", projectName=" + name + ", projectConfig=" + config);
        var info = new ProjectInfo(path, name);
        Project result = new Project(info, config, workspaceConfig, projectStorage, loadedVersion, ProjectOpenType.NEW_PROJECT, context,
                uiExecutor, userAgentRefresher);
        // Runs after construction and overwrites line count, site URL and both timestamps with
        // fresh defaults.
        result.properties.resetDefaults();
        return result;
    }
    
    /** Static factory method for opening a project. */
    public static Project open(String path, String name, AnalyserWorkspaceConfig workspaceConfig,
            uk.co.mivotor.utils.D.LeaseStatus projectStorage, String loadedVersion, AppDirs context,
            Executor uiExecutor, uk.co.mivotor.analyser.project.api.responsecodes.RequestCallback userAgentRefresher) {
        var info = new ProjectInfo(path, name);
        // The config is read from the project directory before construction; OPEN_PROJECT makes
        // checkVersion() compare versions.
        Project result = new Project(info, ProjectConfig.load(path), workspaceConfig, projectStorage, loadedVersion,
                ProjectOpenType.OPEN_PROJECT, context, uiExecutor, userAgentRefresher);
        logger.info(() -> "project opened path=" + path + ", name=" + name + ", config=" + result.getConfig());
        result.properties.setLastOpened();
        return result;
    }
    
    /** Close the project and shut down its resources. */
    public void close() {
        logger.info(() -> "project closed name=" + projectInfo.getName());
        // The project, its properties and storage.isActive() are handed to UsageReporter before
        // resources are released.
        new uk.co.mivotor.analyser.a.UsageReporter(context).send(this, properties, storage.isActive());
        shutdown();
    }
    
    // ------------------------------------------------------------------------
    // Project Lifetime Methods
    // Methods related to the lifetime related operations - e.g. import, create view, etc
    // ------------------------------------------------------------------------
    
    @SneakyThrows
    private void shutdown() {
        // Released in this order: scheduler, disk monitor, executor, connection, database.
        // @SneakyThrows lets SQLException from close() escape unchecked.
        this.scheduler.shutdown();
        this.cleaner.stop();
        this.projectExecutor.shutdown();
        this.connection.close();
        this.dbFactory.close();
    }
    
    /**
     * Every file's size is logged. An empty list logs only the header and neither touches the
     * modified time nor starts an importer.
     */
    public void importFiles(List<File> files, ImportDialogController listener) {
        logger.info("Importing files:");
        for (var file : files) {
            var size = uk.co.mivotor.utils.z.FileHelper.sizeInBytes(file);
            logger.info("Path: '{}', Size: {}", file, SizeFormatter.format(size));
        }
        if (!files.isEmpty()) {
            this.properties.setLastModified();
            // A new importer is built for each call. Its callbacks go through
            // AsyncProjectCallbacks with the UI executor, and it reads the connection through the
            // supplier.
            var importer = new ProjectFileImporter(new AsyncProjectCallbacks(this, uiExecutor, listener), storage,
                    dbFactory, this::getConnection, projectExecutor, projectInfo, getConfig(), properties, context);
            importer.importFiles(files);
        }
    }
    
    /** Create a data view for the project database; listener callbacks are dispatched on the ui executor. */
    public UrlDataImporter createDataView(uk.co.mivotor.ui.javafx.UrlDataImportListener listener) {
        // UrlDataImporter reports to the dispatcher, which reposts each call onto the UI executor
        // before passing it to the given listener.
        var wrapper = new ProjectListenerDispatcher(this, uiExecutor);
        var dbView = new UrlDataImporter(wrapper, this::getConnection, projectExecutor, configProperty);
        wrapper.setDelegate(listener);
        return dbView;
    }
    
    /** Create an API instance for querying project data. */
    public uk.co.mivotor.analyser.project.api.a.ImportEventsAsyncImpl createApi(
            uk.co.mivotor.analyser.project.api.responsecodes.ProgressListener responseCodeQuery) {
        // Wraps a connection-backed ImportEventsApi, built by createWrapper, in an implementation
        // that is given the project and UI executors.
        return new uk.co.mivotor.analyser.project.api.a.ImportEventsAsyncImpl(createWrapper(responseCodeQuery), projectExecutor,
                uiExecutor);
    }
    
    /**
     * @return true if project path exists
     */
    public boolean pathExists() {
        // Checks the stored path string as it is, through getPath().
        return uk.co.mivotor.utils.z.FileHelper.exists(getPath().toString());
    }
    
    public RequestManager getManager() {
        return manager;
    }
    
    /** Delete the import events with the supplied specifications and perform related operations. */
    public void deleteImportEvents(FxResponseCodeListener listener, List importEvents) {
        logger.info(() -> "Deleting " + importEvents.size() + " import events");
        
        // Three separate API instances are used. The first deletes and reports to the caller's
        // listener. The others recompute the total log line count and the logs date range with
        // no-op listeners. Only the date-range callback calls saveConfig().
        this.properties.setLastModified();
        createApi(listener).deleteImportEvents(importEvents);
        createApi(new uk.co.mivotor.analyser.project.api.responsecodes.NoOpCallback())
                .getTotalLogLines((LongConsumer) l -> getConfig().getBackEndConfig().getLogFileConfig().setNumRows(l));
        createApi(new uk.co.mivotor.analyser.project.api.responsecodes.NoOpCallback()).getLogsDateRange(range -> {
            getConfig().getFrontEndConfig().getDateRangeConfig().setLogsDateRange(range);
            saveConfig();
        });
    }
    
    /**
     * Run bot verification checks for this project, see
     * {@link uk.co.mivotor.analyser.db.operations.BotVerificationTask}
     *
     * @param listener listener is a {@link BotVerificationProgress} that is used for
     * UI feedback during long running bot verification
     */
    public void verifyBots(BotVerificationProgress listener) {
        // The verification task gets its own connection from the database factory, not the shared
        // project connection. The listener gets the task as its cancellable before any work is
        // queued.
        var task = new InvalidatingImportSink(listener, this);
        var op = new uk.co.mivotor.analyser.db.operations.BotVerificationTask(dbFactory.connect(""), getConfig().getBackEndConfig()
                .getUserAgents(), task);
        listener.setCancellable(op);
        listener.onProgress(new Progress(
                uk.co.mivotor.ui.a.Translations.translate("progressdialog.project.verifying_bots")));
        
        projectExecutor.execute(() -> {
            try {
                // A DatabaseRuntimeException is treated as user cancellation and reported through
                // onError. An SQLException is logged at FATAL and handed to DbUtils. Any other
                // exception is rethrown.
                op.run();
            } catch (DatabaseRuntimeException e) {
                logger.info("User cancelled Bot Verification");
                task.onError("User cancelled");
            } catch (Exception e) {
                if (!(e instanceof SQLException sqlException)) {
                    throw e;
                }
                logger.fatal(() -> "Bot Verification failed " + e, e);
                uk.co.mivotor.db.utils.DbUtils.handleSqlException(Level.FATAL, sqlException);
            }
        });
    }
    
    /**
     * Clear bot verification statistics
     *
     * @param listener is a {@link BotVerificationProgressDialog} that is used for
     * UI feedback during long running bot verification
     */
    public void clearBotVerification(BotVerificationProgressDialog listener) {
        // Follows the same pattern as verifyBots: a separate connection, the task handed to the
        // listener for cancellation, and the work queued on the project executor.
        var task = new ProjectDelegate(listener, this);
        var op = new uk.co.mivotor.analyser.db.operations.BotVerificationClearer(dbFactory.connect(""), task);
        listener.open(op);
        listener.open(new Progress(
                uk.co.mivotor.ui.a.Translations.translate("progressdialog.project.clearing_verify_bots")));
        
        projectExecutor.execute(() -> {
            try {
                // A DatabaseRuntimeException counts as cancellation, an SQLException is logged at
                // FATAL and handed to DbUtils, and anything else is rethrown.
                op.clear();
            } catch (DatabaseRuntimeException e) {
                logger.info("User cancelled clearning bot verification");
                task.open("User cancelled");
            } catch (Exception e) {
                if (!(e instanceof SQLException sqlException)) {
                    throw e;
                }
                logger.fatal(() -> "Clear Bot Verification failed " + e, e);
                uk.co.mivotor.db.utils.DbUtils.handleSqlException(Level.FATAL, sqlException);
            }
        });
    }
    
    public String getName() {
        return projectInfo.getName();
    }
    
    /** Return project directory. */
    public Path getPath() {
        return Paths.get(projectInfo.getPath());
    }
    
    /** Set name of the project; note: changing project name reopens its {@link ProjectProperties}. */
    public void setName(String name) {
        // The path is unchanged, so the properties are reopened from the same directory and the
        // old in-memory instance is dropped.
        this.projectInfo.setName(name);
        this.properties = ProjectProperties.open(projectInfo.getPath());
    }
    
    /** Get configuration for this project.
     * @return project config may be null if not loaded yet */
    @Nullable
    public ProjectConfig getConfig() {
        return configProperty.get();
    }
    
    /** Set configuration for this project. */
    public void setConfig(ProjectConfig config) {
        // Listeners on the property are notified before the new config is written to disk.
        this.configProperty.set(config);
        saveConfig();
    }
    
    public SimpleObjectProperty<ProjectConfig> configProperty() {
        return this.configProperty;
    }
    
    /** Save the config to disk. */
    public void saveConfig() {
        // Failures, including a null config, are only logged, so callers cannot tell whether the
        // save succeeded.
        try {
            ProjectConfig.save(getConfig(), projectInfo.getPath());
        } catch (Exception e) {
            logger.error(() -> "Failed to save config " + e, e);
        }
    }
    
    /** Return the single connection for this project, to be used only on {@link #getExecutor()}. */
    public Connection getConnection() {
        return this.connection;
    }
    
    /** Return the single thread executor for this project: all DB calls should be done using this executor. */
    public Executor getExecutor() {
        return this.projectExecutor;
    }
    
    /**
     * Appends a db directory with a trailing separator, e.g. "/p" becomes "/p/db/" on Unix.
     */
    private static String dbPath(String path) {
        return path + File.separator + "db" + File.separator;
    }

    // ------------------------------------------------------------------------
    // Scheduler related methods
    // ------------------------------------------------------------------------

    /** Start the scheduler for this Project. */
    public void startScheduler() {
        this.scheduler.shutdown();
    }
    
    /** Stop the scheduler for this project. */
    public void stopScheduler() {
        this.scheduler.cancelCancellable();
    }
    
    // ------------------------------------------------------------------------
    // Other
    // Other helpful methods for working with projects
    // ------------------------------------------------------------------------

    /** Return project info. */
    @Override
    public String toString() {
        return projectInfo.toString();
    }

    /**
     * Package-private. It reads the connection through the supplier on each use, so it follows
     * reconnects.
     */
    uk.co.mivotor.analyser.project.api.a.ImportEventsApi createWrapper(
            uk.co.mivotor.analyser.project.api.responsecodes.ProgressListener responseCodeQuery) {
        return new uk.co.mivotor.analyser.project.api.a.ImportEventsApi(this::getConnection, responseCodeQuery);
    }
    
    // ------------------------------------------------------------------------
    // Private Methods
    // Any additional methods that only need to be used internally
    // ------------------------------------------------------------------------
    
    /** Close the current connection (if any) and open a new one. */
    private void reconnect() {
        // Errors while closing the old connection are swallowed, so a broken connection still gets
        // replaced.
        if (connection != null) {
            try {
                connection.close();
            } catch (SQLException e) {
                // Ignore
            }
        }
        
        // Connect to the db
        connection = dbFactory.connect("Project " + projectInfo.getName());
    }
    
    /**
     * One worker thread per project, named "Project <name>", runs submitted tasks one at a time in
     * submission order.
     */
    private static ExecutorService newExecutor(String projectName) {
        var namedFactory = new uk.co.mivotor.utils.V.NamedThreadFactory("Project " + projectName);
        return Executors.newSingleThreadExecutor(namedFactory);
    }
    
    /**
     * The field connection is read when the task runs, not when it is queued. SQLExceptions are
     * logged at FATAL and handled, and other exceptions are rethrown.
     */
    private void checkImportEventsConsistency() {
        // Ensure just in case that the import events table is correct
        projectExecutor.execute(() -> {
            try {
                new uk.co.mivotor.analyser.db.operations.ImportEventCleaner(this.connection).deleteIncomplete();
            } catch (Exception e) {
                if (!(e instanceof SQLException sqlException)) {
                    throw e;
                }
                logger.fatal(() -> "Exception in checkImportEventsConsistency " + e, e);
                uk.co.mivotor.db.utils.DbUtils.handleSqlException(Level.FATAL, sqlException);
            }
        });
    }
    
    /** Check for compatibility, and refuse to load project if it's incompatible. */
    @SneakyThrows
    private void checkVersion(String loadedVersion, ProjectOpenType types) {
        // Cases: stored 6.3 with running 7.2 upgrades, stored 8.0 with running 7.2 throws, equal
        // versions do nothing. In every case that does not throw, the running version is then
        // stamped and saved.
        var loadedProjectVersion = getConfig().getBackEndConfig()
                .getSoftwareVersion();
        var latestVersion = new SoftwareVersion(loadedVersion);
        logger.info(() -> "loadedProjectVersion " + loadedProjectVersion + ", latestVersion " + latestVersion);
        if (types == ProjectOpenType.OPEN_PROJECT) {
            if (loadedProjectVersion.isOlderThan(latestVersion)) {
                upgrade(loadedProjectVersion, latestVersion);
            } else if (latestVersion.isOlderThan(loadedProjectVersion)) {
                throw new IOException(uk.co.mivotor.ui.a.Translations.translate("dialog.project.incompatibleversion",
                        loadedProjectVersion.toVersionString(), latestVersion.toVersionString()));
            }
        }
        // Store the latest version in the config
        getConfig().getBackEndConfig().setSoftwareVersion(latestVersion);
        saveConfig();
    }
    
    /**
     * Applies every upgrade step whose threshold lies above the stored version, in ascending
     * order. For 4.3, every step from upgradeTo50 through upgradeTo72 runs and upgradeTo43 is
     * skipped, since minor 3 is not below 3. For 6.4, only upgradeTo70 and upgradeTo72 run.
     */
    private void upgrade(SoftwareVersion loadedProjectVersion, SoftwareVersion latestVersion) {
        logger.info(() -> "Loaded project has old version " + loadedProjectVersion + " current version is "
                + latestVersion);
        
        final int major = loadedProjectVersion.getMajor();
        final int minor = loadedProjectVersion.getMinor();
        
        if (major < 2) {
            ProjectDatabaseUpgrader.upgradeTo18(connection);
        }
        if (major < 3) {
            ProjectDatabaseUpgrader.upgradeTo30(connection, getConfig());
        }
        if (major < 4) {
            ProjectDatabaseUpgrader.upgradeTo40(connection);
        }
        if (major < 4 || (major == 4 && minor < 3)) {
            ProjectDatabaseUpgrader.upgradeTo43(connection);
        }
        if (major < 5) {
            ProjectDatabaseUpgrader.upgradeTo50(connection);
        }
        if (major < 5 || (major == 5 && minor < 2)) {
            ProjectDatabaseUpgrader.upgradeTo52(connection);
        }
        if (major < 6) {
            ProjectDatabaseUpgrader.upgradeTo60(connection);
        }
        if (major < 6 || (major == 6 && minor < 4)) {
            ProjectDatabaseUpgrader.upgradeBotVerificationFunction(connection);
        }
        if (major < 7) {
            ProjectDatabaseUpgrader.upgradeTo70(connection);
        }
        if (major < 7 || (major == 7 && minor < 2)) {
            ProjectDatabaseUpgrader.upgradeTo72(connection);
        }
    }
    
    /**
     * Runs on the calling thread, unlike the import-event check. SQLExceptions are logged at FATAL
     * and handled, and other exceptions are rethrown.
     */
    private void checkOptimisedViewTableConsistency() {
        try {
            new uk.co.mivotor.analyser.db.operations.OptimisedViewTableCleaner(this.connection).deleteIncomplete();
        } catch (Exception e) {
            if (!(e instanceof SQLException sqlException)) {
                throw e;
            }
            logger.fatal(() -> "Exception in checkOptimisedViewTableConsistency " + e, e);
            uk.co.mivotor.db.utils.DbUtils.handleSqlException(Level.FATAL, sqlException);
        }
    }
    
    /**
     * Reconnect to the database and refresh the user agents; used as the reload callback of {@link TaskQueue}
     */
    private void reloadDatabase() {
        // Reconnects first so the cleanup and the refresher both act on the new connection.
        reconnect();
        checkOptimisedViewTableConsistency();
        userAgentRefresher.onComplete();
    }
    
    /** Delete the table function used for importing log file lines. */
    private void deleteImportTableFunction() {
        // The import table function name is fixed as "log_file_line_1".
        BulkImporterTableFunction.deleteImportTableFunction(connection, "log_file_line_1");
    }

    /**
     * Build the user agents from the database, keeping any verification settings already configured for them,
     * and store them in the back end config.
     */
    private void mergeUserAgents() {
        // Example: config has agent "X" with settings S and the database returns X and Y. The
        // result is X with S and Y with Y's preset settings.
        final UserAgents result = UserAgents.create(); // merged list of user agents
        final var migrationHelper = new uk.co.mivotor.analyser.db.operations.UserAgentDao(connection);
        final BackEndConfig backEndConfig = configProperty.get().getBackEndConfig(); // backend config
        Map<String, UserAgentVerificationSettings> crawlersSettings = new HashMap<>();
        
        // ------------------------------------------------------------------------------
        // Get configured verification settings per user agent for lookup later.
        // ------------------------------------------------------------------------------
        if (backEndConfig.getUserAgents() != null) {
            // Where several configured agents share a localised name, putIfAbsent keeps the first.
            // A null setting falls back to that name's preset.
            var verifierConfig = backEndConfig.getUserAgents();
            verifierConfig.userAgentsForDropdown().forEach(crawler -> {
                var agent = crawler.getLocalisedName();
                crawlersSettings.putIfAbsent(agent, Objects.requireNonNullElse(crawler.getVerificationSettings(),
                        UserAgentVerificationSettings.fromPresetName(agent)));
            });
        }
        
        // ----------------------------------------------------------
        // First add the user agents read from the database.
        // ----------------------------------------------------------
        for (final UserAgent ua : migrationHelper.getUserAgents()) {
            final var name = ua.getLocalisedName();
            // Database agents with no configured entry get their preset settings.
            final var value = crawlersSettings.getOrDefault(name, UserAgentVerificationSettings.fromPresetName(name));
            ua.setVerificationSettings(value);
            result.addUserAgent(ua);
        }
        
        // -------------------------------------------------
        // Then add the remaining agents from the database.
        // -------------------------------------------------
        result.setAvailableUserAgents(migrationHelper.getAllUserAgents());
        
        // Replaces the back-end user-agent list entirely with the merged one.
        backEndConfig.setUserAgents(result);
    }
    
    /**
     * Hands the back-end user-agent object to the front-end config, so mergeUserAgents must run
     * first.
     */
    private void copyUserAgents() {
        final var userAgents = getConfig().getBackEndConfig().getUserAgents();
        getConfig().getFrontEndConfig().setUserAgents(userAgents);
    }
    
    private void migrateUserAgents() {
        mergeUserAgents();
        copyUserAgents();
    }
    
    /**
     * Fills the logs date range from import events only when it still equals DateRange.NULL, so an
     * existing range is kept.
     */
    private void migrateDateRange() {
        DateRangeConfig dateRangeConfig = getConfig().getFrontEndConfig().getDateRangeConfig();
        if (dateRangeConfig.getLogsDateRange().equals(DateRange.NULL)) {
            var op = new uk.co.mivotor.analyser.db.operations.ImportEventOperations(connection);
            dateRangeConfig.setLogsDateRange(op.getDateRange());
        }
    }

    /**
     * Writes ImportEventOperations.getTotalDuration() into the log file config's row count.
     */
    private void migrateLastCrawl() {
        var lastCrawlOp = new uk.co.mivotor.analyser.db.operations.ImportEventOperations(connection);
        getConfig().getBackEndConfig().getLogFileConfig().setNumRows(lastCrawlOp.getTotalDuration());
    }

    /**
     * Writes the current UrlDataTable row count into the URL data config.
     */
    private void migrateRuntimeSettings() {
        var runtimeSettingsOp = new uk.co.mivotor.analyser.db.operations.UrlDataTable(this::getConnection);
        getConfig().getBackEndConfig().getUrlDataConfig().setNumRows(runtimeSettingsOp.count());
    }

    /**
     * These only change the in-memory config; the values reach disk on the next saveConfig().
     */
    private void runMigrations() {
        migrateDateRange();
        migrateUserAgents();
        migrateLastCrawl();
        migrateRuntimeSettings();
    }
}
