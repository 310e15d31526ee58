/*
 * Turns WorkspaceManager's directory operations into live Project objects for one workspace.
 * Create and open pass the manager factories that build a Project from the workspace config,
 * licence, app id, log folder info, executor and callback. The results are kept in a set of open
 * projects, and their directories are locked with ProjectLock; close and delete unlock them, drop
 * them from the set and let the manager close or delete them. Import and export share one
 * ArchiveManager made on first use, and each result carries the open project it concerns.
 */
package uk.co.mivotor.analyser.workspace;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.project.config.ProjectConfig;
import uk.co.mivotor.utils.utils.Progress;
import uk.co.mivotor.utils.utils.AppInfo;

class WorkspaceProjects {

  static final Logger logger =
      LogManager.getLogger(WorkspaceProjects.class);
  final WorkspaceManager manager;
  /**
   * Loaded once in the constructor from the workspace path and app id; every created or opened
   * project receives this same object, and saveConfig writes it back.
   */
  private final AnalyserWorkspaceConfig config;
  final AppInfo context;
  /**
   * Projects open in this workspace; a HashSet, so iteration order is not insertion order, which
   * decides what importFrom's findFirst picks.
   */
  private final Set<uk.co.mivotor.analyser.project.Project> projects = new HashSet<>();
  /**
   * Null until the first import or export; it is built with that call's workerListener, which
   * later calls reuse instead of their own.
   */
  private uk.co.mivotor.utils.archive.ArchiveManager archive;

  WorkspaceProjects(WorkspaceManager manager, AppInfo context) {
    this.manager = manager;
    this.context = context;
    this.config =
        AnalyserWorkspaceConfig.load(manager.getWorkspacePath(), context.getAppId());
  }

  final List<String> listNames() {
    List<String> projects = manager.listProjects();
    logger.debug(
        () ->
            "Workspace: "
                + manager.getWorkspacePath()
                + " projects found: "
                + projects.size()
                + " names: "
                + projects);
    return projects;
  }

  final List<uk.co.mivotor.analyser.project.ProjectProperties> listProjects() {
    List<uk.co.mivotor.analyser.project.ProjectProperties> projectsList = new ArrayList<>();
    // Each name triggers another full scan in findProjectPath, so n projects cost n+1 scans; a
    // name whose directory no longer exists is dropped from the recent list instead of returned.
    for (final String projectName : manager.listProjects()) {
      final String projectPath = manager.findProjectPath(projectName);
      var projectExists = Files.exists(Path.of(projectPath));
      if (projectExists) {
        projectsList.add(uk.co.mivotor.analyser.project.ProjectProperties.open(projectPath));
      } else {
        removeRecent(projectName);
      }
    }
    return projectsList;
  }

  final uk.co.mivotor.analyser.project.Project createDemoProject(
      Executor bg,
      uk.co.mivotor.analyser.project.api.responsecodes.RequestCallback responseCodes) {
    logger.debug("Creating demo project");
    uk.co.mivotor.analyser.project.Project project =
        manager.createDemoProject(
            (projectDir, projectName) ->
                uk.co.mivotor.analyser.project.Project.create(
                    projectDir,
                    projectName,
                    new ProjectConfig(config),
                    config,
                    context.getLicence(),
                    context.getAppId(),
                    context.getLogFolderInfo(),
                    bg,
                    responseCodes));
    projects.add(project);
    // The lock is taken only after the factory has succeeded, on the path found again by the
    // project's name.
    uk.co.mivotor.analyser.project.ProjectLock.lock(pathFor(project.getName()));
    return project;
  }

  final uk.co.mivotor.analyser.project.Project createProject(
      String projectName,
      ProjectConfig projectConfig,
      Executor executor,
      uk.co.mivotor.analyser.project.api.responsecodes.RequestCallback responseCodes) {
    logger.debug("Creating project");
    uk.co.mivotor.analyser.project.Project project =
        manager.createProject(
            projectName,
            (projectDir, pname) ->
                uk.co.mivotor.analyser.project.Project.create(
                    projectDir,
                    pname,
                    projectConfig,
                    config,
                    context.getLicence(),
                    context.getAppId(),
                    context.getLogFolderInfo(),
                    executor,
                    responseCodes));
    projects.add(project);
    uk.co.mivotor.analyser.project.ProjectLock.lock(pathFor(project.getName()));
    return project;
  }

  final uk.co.mivotor.analyser.project.Project openProject(
      String projectName,
      Executor executor,
      uk.co.mivotor.analyser.project.api.responsecodes.RequestCallback responseCodes) {
    logger.debug(() -> "Opening project " + projectName);
    // Here the lock is taken before the project is opened, on the path of the requested name.
    uk.co.mivotor.analyser.project.ProjectLock.lock(pathFor(projectName));
    uk.co.mivotor.analyser.project.Project project =
        manager.openProject(
            projectName,
            (projectDir) ->
                uk.co.mivotor.analyser.project.Project.open(
                    projectDir,
                    projectName,
                    config,
                    context.getLicence(),
                    context.getAppId(),
                    context.getLogFolderInfo(),
                    executor,
                    responseCodes));
    projects.add(project);
    return project;
  }

  final void closeProject(uk.co.mivotor.analyser.project.Project project) {
    logger.debug(() -> "Closing project " + project.getName());
    // Unlocks and forgets the project before the manager runs project.close.
    uk.co.mivotor.analyser.project.ProjectLock.unlock(pathFor(project.getName()));
    this.projects.remove(project);
    manager.closeProject(project::close);
  }

  final void deleteProject(String projectName) {
    logger.debug(() -> "Deleting project " + projectName);
    uk.co.mivotor.analyser.project.ProjectLock.unlock(pathFor(projectName));
    uk.co.mivotor.analyser.project.Project project = findProject(projectName);
    // A project that is not open here has nothing to close, so a no-op action is passed and the
    // manager still deletes the directory.
    WorkspaceAction clearAction = () -> {};
    if (project != null) {
      clearAction = project::close;
    }
    // Removes every open entry with that name, not only the one findProject returned.
    this.projects.removeIf(p -> p.getName().equals(projectName));
    manager.deleteProject(projectName, clearAction);
  }

  final void renameProject(
      String oldName, String newName, uk.co.mivotor.utils.r.VoidCall resultListener) {
    // resultListener runs only when the manager really renames; a same or empty new name returns
    // before it is called.
    manager.renameProject(oldName, newName, resultListener::call);
  }

  final List<String> getRecent() {
    return manager.getRecent();
  }

  final void clearRecent() {
    manager.clearRecent();
  }

  final String uniqueName(String name) {
    return manager.uniqueProjectName(name);
  }

  final void importFrom(
      Path importedArchive,
      java.util.function.Consumer<Progress> workerListener,
      java.util.function.Consumer<uk.co.mivotor.utils.archive.ArchiveImportResult> resultListener) {
    logger.info("Importing from {}", importedArchive);
    // The project open beside the import, which the imported one would replace.
    uk.co.mivotor.analyser.project.Project open = projects.stream().findFirst().orElse(null);
    // The manager creates the UUID directory and hands its path to a ProjectImporter for this
    // workspace; a failed result makes the manager delete that directory. With several projects
    // open, HashSet order decides which one is attached; with none, null is.
    resultListener.accept(
        manager.importProject(
            p ->
                archive(workerListener)
                    .importProject(new ProjectImporter(WorkspaceProjects.this, p), importedArchive))
            .withOpenProject(open));
  }

  final void exportProject(
      String projectName,
      Path exportedArchive,
      java.util.function.Consumer<Progress> workerListener,
      java.util.function.Consumer<uk.co.mivotor.utils.archive.ArchiveExportResult> resultListener) {
    logger.info("Exporting project {} to {}", projectName, exportedArchive);
    // pathFor scans the workspace for the name, and ProjectArchive gets the directory found.
    String projectDirectory = pathFor(projectName);
    ProjectArchive job =
        new ProjectArchive(WorkspaceProjects.this, projectDirectory);
    uk.co.mivotor.utils.archive.ArchiveExportResult result =
        archive(workerListener).exportProject(job, exportedArchive).withOpenProject(findProject(projectName));
    logger.info("Project exported: {}", result);
    resultListener.accept(result);
  }

  final AnalyserWorkspaceConfig getConfig() {
    return config;
  }

  final void saveConfig() {
    // Writes the same config instance that getConfig returns and that the projects received.
    AnalyserWorkspaceConfig.save(config, manager.getWorkspacePath());
  }

  final uk.co.mivotor.analyser.project.Project findProject(String projectName) {
    // Linear search of the open projects by name; returns the first match in set order, or null.
    uk.co.mivotor.analyser.project.Project project = null;
    for (uk.co.mivotor.analyser.project.Project p : projects) {
      if (p.getName().equals(projectName)) {
        project = p;
        break;
      }
    }
    return project;
  }

  final Set<uk.co.mivotor.analyser.project.Project> getProjects() {
    // Returns the live set, not a copy, so callers see and can change the open-project set.
    return projects;
  }

  final String pathFor(String project) {
    // Each call scans every project directory; null when no project has that name.
    return manager.findProjectPath(project);
  }

  final void removeRecent(String projectName) {
    manager.removeRecent(projectName);
  }

  final void runInWorkspace(Runnable task) {
    // Passes the task on, where it is registered as a recent-list listener, not run.
    manager.runInWorkspace(task);
  }

  private uk.co.mivotor.utils.archive.ArchiveManager archive(
      java.util.function.Consumer<Progress> workerListener) {
    if (archive == null) {
      archive = new uk.co.mivotor.utils.archive.ArchiveManager(workerListener);
    }
    return archive;
  }
}
