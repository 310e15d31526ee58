/*
 * Wraps a WorkspaceProjects so that UI code can ask for project and archive operations without
 * blocking. Slow calls are submitted to a private single-thread executor. Their outcome comes back
 * by posting onSuccess, onComplete or onError to the UI executor given at creation. One thread
 * serves every submission, so queued workspace tasks run one at a time in submission order. Close
 * and run requests go to the project's own executor instead, after startScheduler is called.
 * Getters such as getConfig, getRecentNames and getOpenProjects call straight through on the
 * caller's thread.
 */
package uk.co.mivotor.analyser.workspace;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.AppInfo;

/**
 * Asynchronous facade over {@link WorkspaceProjects}. Workspace operations run on a single
 * background thread; callbacks are marshalled back through the UI executor.
 */
public final class AsyncAnalyserWorkspace {

    /**
     * Used from the background thread by queued tasks and from the caller's thread by the
     * pass-through getters.
     */
    private final WorkspaceProjects workspace;
    private final Executor executor;
    private final Executor uiExecutor;

    private AsyncAnalyserWorkspace(WorkspaceProjects workspace, Executor uiExecutor) {
        this.workspace = workspace;
        // A single thread means submitted tasks never overlap and start in the order they were
        // submitted.
        this.executor = Executors.newSingleThreadExecutor(
            new uk.co.mivotor.utils.V.NamedThreadFactory("AsyncAnalyserWorkspace"));
        // Every callback in this class is posted through this executor rather than run on the
        // background thread.
        this.uiExecutor = uiExecutor;
    }

    /**
     * Creates the workspace at the path held by {@code workspaceState}; callbacks fire on
     * {@code subscriber}.
     */
    public static AsyncAnalyserWorkspace create(
            WorkspaceSettings workspaceState,
            AppInfo preferencesManager,
            uk.co.mivotor.utils.W.f.FxExecutor subscriber) {
        // The path is read once and used both as the database path in the preferences and as the
        // root given to WorkspaceManager, so both refer to the same folder.
        String startPath = workspaceState.getCurrent();
        preferencesManager.getLogFolderInfo().setDatabasePath(Path.of(startPath));
        WorkspaceManager dbManagerFactory =
            new WorkspaceManager(startPath);
        WorkspaceProjects workspace = new WorkspaceProjects(dbManagerFactory, preferencesManager);
        return new AsyncAnalyserWorkspace(workspace, subscriber);
    }

    public AnalyserWorkspaceConfig getConfig() {
        return workspace.getConfig();
    }

    public void release() {
        workspace.saveConfig();
    }

    public void openProject(
            Consumer<uk.co.mivotor.analyser.project.Project> onSuccess,
            Consumer<Exception> onError,
            uk.co.mivotor.analyser.project.api.responsecodes.RequestCallback  statusSubscriber) {
        // The demo project is built on the background thread, and then either the project or the
        // caught exception is posted to the UI executor, so only one of onSuccess and onError is
        // queued.
        executor.execute(() -> {
            try {
                uk.co.mivotor.analyser.project.Project project = workspace.createDemoProject(
                    uiExecutor,
                    statusSubscriber);
                uiExecutor.execute(() -> onSuccess.accept(project));
            } catch (Exception e) {
                uiExecutor.execute(() -> onError.accept(e));
            }
        });
    }

    public void openProject(
            uk.co.mivotor.ui.javafx.l.ProjectInfo config,
            Consumer<uk.co.mivotor.analyser.project.Project> onSuccess,
            Consumer<Exception> onError,
            uk.co.mivotor.analyser.project.api.responsecodes.RequestCallback statusListener) {
        executor.execute(() -> {
            try {
                // The ProjectInfo is read later on the background thread, not at call time, so its
                // name and settings are taken as they are when the task runs.
                uk.co.mivotor.analyser.project.Project project = workspace.createProject(
                        config.getProjectName(), config.getProjectConfig(), uiExecutor, statusListener);
                uiExecutor.execute(() -> onSuccess.accept(project));
            } catch (Exception e) {
                uiExecutor.execute(() -> onError.accept(e));
            }
        });
    }

    /** Opens the project identified by {@code projectName}. */
    public void openProject(
            String projectName,
            Consumer<uk.co.mivotor.analyser.project.Project> onSuccess,
            Consumer<Exception> onError,
            uk.co.mivotor.analyser.project.api.responsecodes.RequestCallback statusListener) {
        executor.execute(() -> {
            try {
                uk.co.mivotor.analyser.project.Project project =
                    workspace.openProject(projectName, uiExecutor, statusListener);
                uiExecutor.execute(() -> onSuccess.accept(project));
            } catch (Exception e) {
                uiExecutor.execute(() -> onError.accept(e));
            }
        });
    }

    public void saveProjectThen(
            uk.co.mivotor.analyser.project.Project project,
            Runnable onComplete,
            Consumer<Exception> onError) {
        // Closing runs on the project's own executor, not the workspace thread, so it waits behind
        // whatever that project already has queued; startScheduler is called before the task is
        // handed to that executor.
        project.startScheduler();
        project.getExecutor().execute(() -> {
            try {
                workspace.closeProject(project);
                // onComplete is posted only after closeProject returns normally.
                uiExecutor.execute(onComplete);
            } catch (Exception e) {
                uiExecutor.execute(() -> onError.accept(e));
            }
        });
    }

    public void runProjectThen(
            uk.co.mivotor.analyser.project.Project project,
            Runnable onComplete,
            Consumer<Exception> onError) {
        project.startScheduler();
        // Queue the callback behind any work already pending on the project's executor
        project.getExecutor().execute(() -> {
            try {
                // The try covers only handing onComplete to the UI executor; exceptions thrown by
                // onComplete itself happen later on the UI side and are not caught here.
                uiExecutor.execute(onComplete);
            } catch (Exception e) {
                uiExecutor.execute(() -> onError.accept(e));
            }
        });
    }

    /**
     * Saves the named project first if it is open, then runs {@link #openThen} for it.
     * Both phases run off the FX thread; callbacks fire on the UI executor.
     */
    public void withProject(
            String projectName,
            Runnable onComplete,
            Consumer<Exception> onError) {
        // The lookup runs on the caller's thread. If a project of that name is open, it is closed
        // first and the next step is chained as the close's completion callback. So that step
        // starts only after a successful close, and a failed close skips it and reports through
        // the same onError.
        uk.co.mivotor.analyser.project.Project current = workspace.findProject(projectName);
        if (current != null) {
            saveProjectThen(current, () -> openThen(projectName, onComplete, onError), onError);
        } else {
            openThen(projectName, onComplete, onError);
        }
    }

    public Set<uk.co.mivotor.analyser.project.Project> getOpenProjects() {
        return workspace.getProjects();
    }

    public List<String> getRecentNames() {
        return workspace.listNames();
    }

    public List<uk.co.mivotor.analyser.project.ProjectProperties> getRecentProjects() {
        return workspace.listProjects();
    }

    public String pathFor(String projectName) {
        return workspace.pathFor(projectName);
    }

    /** Runs off the FX thread; callbacks fire on the UI executor. */
    public void importArchive(
            String archivePathRaw,
            String targetPath,
            Consumer<String> onSuccess,
            Consumer<Exception> onError) {
        executor.execute(() -> {
            try {
                // onSuccess with the target path is posted only when renameProject runs the
                // supplied callback; an exception thrown from renameProject goes to onError
                // instead.
                workspace.renameProject(
                    archivePathRaw, targetPath,
                    () -> uiExecutor.execute(() -> onSuccess.accept(targetPath)));
            } catch (Exception e) {
                uiExecutor.execute(() -> onError.accept(e));
            }
        });
    }

    public List<String> getRecentWorkspaces() {
        return workspace.getRecent();
    }

    public void clearRecent() {
        workspace.clearRecent();
    }

    public void forget(String path) {
        workspace.removeRecent(path);
    }

    public void addListener(Runnable listener) {
        // The listener is handed to runInWorkspace as given, without being wrapped in the UI
        // executor.
        workspace.runInWorkspace(listener);
    }

    public String nameFor(String nameOrPath) {
        return workspace.uniqueName(nameOrPath);
    }

    /** Exports a project archive off the FX thread; the completion callback fires on the UI executor. */
    public void exportArchive(
            String projectName,
            Path exportPath,
            Consumer<Progress> listener,
            Consumer<uk.co.mivotor.utils.archive.ArchiveExportResult> onComplete) {
        // There is no try block. The caller hears back only through the callbacks exportProject
        // invokes, and only the final result is moved onto the UI executor, so the progress
        // listener runs on whatever thread exportProject calls it from.
        executor.execute(() -> workspace.exportProject(projectName,
                exportPath,
                listener,
                stats -> uiExecutor.execute(() -> onComplete.accept(stats))));
    }

    /** Imports a project archive off the FX thread; the completion callback fires on the UI executor. */
    public void importArchive(
            Path archivePath,
            Consumer<Progress> listener,
            Consumer<uk.co.mivotor.utils.archive.ArchiveImportResult> onComplete) {
        // Same pattern as the export: the import result is reposted to the UI executor, while
        // progress callbacks are passed through unchanged.
        executor.execute(() -> workspace.importFrom(archivePath,
                listener,
                stats -> uiExecutor.execute(() -> onComplete.accept(stats))));
    }


    /** Runs {@link WorkspaceProjects#deleteProject(String)} off the FX thread, then runs
     *  {@code onComplete} on the UI executor; errors are delivered to {@code onError}. */
    private void openThen(String projectName, Runnable onComplete, Consumer<Exception> onError) {
        // Queued on the same single background thread, so it starts only after every earlier
        // workspace task has finished.
        executor.execute(() -> {
            try {
                workspace.deleteProject(projectName);
                uiExecutor.execute(onComplete);
            } catch (Exception e) {
                uiExecutor.execute(() -> onError.accept(e));
            }
        });
    }
}
