/*
 * Acts both as the public file importer and as the context that the import states share.
 * importFiles passes the list to the current state inside a task on the executor, so the caller
 * returns at once. Every state is wrapped in an ExecutingFileImporter along with the executor
 * before it is stored. changeState runs the old state's exit, stores the new wrapped state and
 * then runs its enter. States set the file list and later states read it back, and the remaining
 * getters return collaborators passed to the constructor or built there.
 */
package uk.co.mivotor.analyser.project.fileimporter;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.function.Supplier;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.utils.utils.AppDirs;

public class ProjectFileImporter extends uk.co.mivotor.utils.utils.AbstractCancellable implements FileImporter, ImporterContext {
    private static final Logger LOGGER = LogManager.getLogger(ProjectFileImporter.class);
    private final uk.co.mivotor.analyser.project.a.ProjectImporter project;
    private final uk.co.mivotor.utils.D.LeaseStatus taskRunner;
    private final Supplier<Connection> connectionSupplier;
    private final ExecutorService executor;
    private final uk.co.mivotor.analyser.project.ProjectInfo projectStore;
    private final ProjectConfig projectConfig;
    private final uk.co.mivotor.analyser.project.ProjectProperties projectSettings;
    private final uk.co.mivotor.analyser.user_agent.SaveDirectorySettings userAgent;
    /**
     * Created empty in the constructor; getLogLines returns this same instance, so every caller
     * shares it.
     */
    private final List<uk.co.mivotor.analyser.db.tables.ImportEvent> logLines;
    private final uk.co.mivotor.analyser.project.fileimporter.b.UnpackTask importListeners;
    /**
     * Current state. It starts as the idle state and is replaced only by changeState.
     */
    private ImporterState state;
    /**
     * Null until setFileList is called; UnpackingState sets it once unpacking leaves at least one
     * usable file.
     */
    private LogFileDataIterator fileList;
    private final uk.co.mivotor.db.utils.ConnectionSource dbUtils;

    public ProjectFileImporter(uk.co.mivotor.analyser.project.AsyncProjectCallbacks project, uk.co.mivotor.utils.D.LeaseStatus taskRunner, uk.co.mivotor.db.utils.ConnectionSource dbUtils, Supplier connectionSupplier, ExecutorService executor, uk.co.mivotor.analyser.project.ProjectInfo projectStore, ProjectConfig projectConfig, uk.co.mivotor.analyser.project.ProjectProperties projectSettings, AppDirs services) {
        this.userAgent = new uk.co.mivotor.analyser.user_agent.SaveDirectorySettings(new uk.co.mivotor.analyser.workspace.UiConfig());
        this.logLines = new ArrayList<>();
        this.project = project;
        this.taskRunner = taskRunner;
        this.dbUtils = dbUtils;
        this.connectionSupplier = connectionSupplier;
        this.executor = executor;
        this.projectStore = projectStore;
        this.projectConfig = projectConfig;
        this.projectSettings = projectSettings;
        // The unpack task works in the temporary directory taken from the app directories and
        // shares this importer's executor.
        this.importListeners = new uk.co.mivotor.analyser.project.fileimporter.b.UnpackTask(services.getTempDir(), executor);
        // Starts idle, wrapped the same way changeState wraps every later state.
        this.state = new ExecutingFileImporter(executor, new FileImporterIdleState(this));
    }

    @Override
    public final void importFiles(List<File> list) {
        // The lambda reads the state field when the task runs, not when it is submitted, so the
        // list goes to whichever state is current at that moment.
        this.executor.execute(() -> {
            this.state.importFiles(list);
        });
    }

    @Override
    public final void changeState(AbstractImportState tasks) {
        LOGGER.info("File Importer changing state from {} to {}", this.state.getName(), tasks.getName());
        // Exit must run on the old state before the field is replaced, and enter after it, so that
        // getState already returns the new state while that state sets itself up.
        this.state.exit();
        this.state = new ExecutingFileImporter(this.executor, tasks);
        this.state.enter();
    }

    @Override
    public final uk.co.mivotor.analyser.project.a.ProjectImporter getProject() {
        return this.project;
    }

    @Override
    public final LogFileDataIterator getFileList() {
        return this.fileList;
    }

    @Override
    public final void setFileList(LogFileDataIterator tasks) {
        this.fileList = tasks;
    }

    @Override
    public final Connection getConnection() {
        // Asks the supplier on every call, so two calls may give different connections.
        return this.connectionSupplier.get();
    }

    @Override
    public final uk.co.mivotor.db.utils.ConnectionSource getDbUtils() {
        return this.dbUtils;
    }

    @Override
    public final boolean isEnabled() {
        return super.isCancelled();
    }

    @Override
    public final ImporterState getState() {
        return this.state;
    }

    @Override
    public final ProjectConfig getProjectConfig() {
        return this.projectConfig;
    }

    @Override
    public final uk.co.mivotor.analyser.project.ProjectProperties getProjectSettings() {
        return this.projectSettings;
    }

    @Override
    public final uk.co.mivotor.analyser.user_agent.SaveDirectorySettings getUserAgent() {
        return this.userAgent;
    }

    @Override
    public final uk.co.mivotor.utils.D.LeaseStatus getTaskRunner() {
        return this.taskRunner;
    }

    @Override
    public final List<uk.co.mivotor.analyser.db.tables.ImportEvent> getLogLines() {
        return this.logLines;
    }

    @Override
    public final uk.co.mivotor.analyser.project.fileimporter.b.UnpackTask getImportListeners() {
        return this.importListeners;
    }
}
