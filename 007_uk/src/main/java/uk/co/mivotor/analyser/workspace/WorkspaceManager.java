/*
 * Manages projects stored as directories with random lowercase UUID names directly under one
 * workspace path. Each project's display name is read from the ProjectProperties of its directory,
 * not from the directory name, so every lookup by name scans all such directories and opens their
 * properties. Creation makes a fresh directory before the caller's factory fills it, and removes
 * it again if the factory throws. Create, open, delete and rename keep a recent list, built with
 * size 10, in step. Construction first gives any unnamed project a recovered_N name so later
 * lookups can find it.
 */
package uk.co.mivotor.analyser.workspace;

import com.google.common.util.concurrent.Uninterruptibles;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.commons.io.FileExistsException;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WorkspaceManager {

  private static final Logger LOG = LogManager.getLogger(WorkspaceManager.class);
  private final String workspacePath;
  /**
   * Recent names, persisted through RecentListSettings created for this workspace, so each
   * workspace keeps its own list; closing a project leaves it unchanged.
   */
  private final RecentProjects recent;

  public WorkspaceManager(String workspace) {
    this.workspacePath = workspace;
    var persistedUserProjectsFile = RecentListSettings.create(workspace);
    this.recent = new RecentProjects(10, persistedUserProjectsFile);
    // Runs before any caller can list or look up projects, so a directory whose stored name is
    // empty gets a recovered_N name and becomes reachable by name.
    this.recoverUnnamedProjects();
    LOG.debug(() -> "WorkspaceManager Constructor " + this);
  }

  public final String getWorkspacePath() {
    return workspacePath;
  }

  public final <E> E createDemoProject(Factory<E> op) {
    // The translated name is made unique against existing projects: existing "X" and "X 2" give "X
    // 3", and with no clash the name is used as is.
    var pname = uniqueProjectName(uk.co.mivotor.ui.a.Translations.translate("project.name.demo"));
    return createProjectAt(pname, op);
  }

  public final <E> E createProject(String projectName, Factory<E> op) {
    return createProjectAt(projectName, op);
  }

  /**
   * Does not run the task now; RecentProjects registers it as a listener on the recent list.
   */
  public final void runInWorkspace(Runnable task) {
    recent.execute(task);
  }

  public final String uniqueProjectName(String name) {
    return uniqueName(name);
  }

  @SuppressWarnings("PMD.AvoidCatchingGenericException")
  private <E> E createProjectAt(String projectName, Factory<E> op) {
    // The directory exists before op runs, so op receives a real, empty directory; the result of
    // mkdir is not checked.
    String projectDir = newProjectDirPath();
    File projectDirFile = toFile(projectDir);
    projectDirFile.mkdir();
    E createdObject;
    try {
      createdObject = op.construct(projectDir, projectName);
    } catch (Exception e) {
      uk.co.mivotor.utils.z.FileHelper.forceDelete(projectDirFile);
      throw e;
    }
    recent.add(projectName);
    LOG.debug(
        () ->
            "WorkspaceManager.createProject projectName="
                + projectName
                + ", guidDirName="
                + projectDir
                + ", "
                + this);
    return createdObject;
  }

  /**
   * The new directory is removed if op's import fails, as createProjectAt removes its own, so that
   * no later listing takes it for a project; the project is not added to the recent list here.
   */
  public final uk.co.mivotor.utils.archive.ArchiveImportResult importProject(
      Function<Path, uk.co.mivotor.utils.archive.ArchiveImportResult> op) {
    String projectDir = newProjectDirPath();
    File projectDirFile = toFile(projectDir);
    projectDirFile.mkdir();
    LOG.debug(() -> "WorkspaceManager.importProject " + this);
    uk.co.mivotor.utils.archive.ArchiveImportResult result = op.apply(projectDirFile.toPath());
    if (!result.isSuccess()) {
      uk.co.mivotor.utils.z.FileHelper.forceDelete(projectDirFile);
    }
    return result;
  }

  @SneakyThrows
  public final <E> E openProject(String projectName, ProjectOpener<E> op) {
    // projectExists and findProjectPath each scan every project directory; a missing name raises a
    // translated FileNotFoundException, which @SneakyThrows lets through undeclared.
    if (!projectExists(projectName)) {
      throw new FileNotFoundException(
          uk.co.mivotor.ui.a.Translations.translate("filenotfound", projectName));
    }
    String projectDir = findProjectPath(projectName);
    assert projectDir != null;
    // The name enters the recent list before op runs, so it stays there even if op throws.
    recent.add(projectName);
    LOG.debug(() -> "WorkspaceManager.openProject " + this);
    return op.construct(projectDir);
  }

  public final void closeProject(WorkspaceAction closeAction) {
    // Only runs the action and logs; the project stays in the recent list.
    closeAction.run();
    LOG.debug(() -> "WorkspaceManager.closeProject " + this);
  }

  public final void deleteProject(String projectName, WorkspaceAction closeAction) {
    // The close action runs before the directory is looked up and deleted.
    closeAction.run();
    String projectDir = findProjectPath(projectName);
    // Five attempts, with waits of 100, 200, 400, 800 and 1600 ms after each failure; if all fail,
    // the error is only logged and the name is still removed from the recent list.
    deleteWithRetry(toFile(projectDir), 5);
    recent.remove(projectName);
    LOG.debug(() -> "WorkspaceManager.deleteProject " + this);
  }

  @SneakyThrows
  public final void renameProject(
      String oldName, String newName, WorkspaceAction clearFromCache) {
    // Renaming to the same name or to an empty one returns without effect and without running
    // clearFromCache.
    if (oldName.equals(newName) || newName.isEmpty()) {
      return;
    }
    if (!projectExists(oldName)) {
      throw new FileNotFoundException(
          uk.co.mivotor.ui.a.Translations.translate("filenotfound", oldName));
    }
    if (projectExists(newName)) {
      throw new FileExistsException(newName);
    }
    // Only the stored name changes; the UUID directory, and so the project path, stays the same.
    String projectPath = findProjectPath(oldName);
    /*
     * Rename the "name" attribute of the project.
     */
    uk.co.mivotor.utils.utils.PropertiesSettings projectProps = uk.co.mivotor.analyser.project.ProjectProperties.open(projectPath);
    projectProps.setString("project.name", newName);

    /*
     * Update an entry in the recent projects based on the new name.
     */
    recent.remove(oldName);
    recent.add(newName);

    // Runs after both the property and the recent list are updated.
    clearFromCache.run();
    LOG.debug(() -> "WorkspaceManager.renameProject " + this);
  }

  private boolean projectExists(String projectName) {
    String projectPath = findProjectPath(projectName);
    if (projectPath != null) {
      return true;
    }
    return false;
  }

  /**
   * Reads the stored name of every project directory and sorts them in plain String order, which
   * is case-sensitive, so "Zeta" comes before "alpha".
   */
  public final List<String> listProjects() {
    return listProjectDirs()
        .stream()
        .map(dir -> uk.co.mivotor.analyser.project.ProjectProperties.open(dir.getPath()))
        .map(uk.co.mivotor.analyser.project.ProjectProperties::getProjectName)
        .sorted()
        .collect(Collectors.toList());
  }

  /**
   * Returns the first directory, in FileHelper.listFiles order, whose stored name equals
   * projectName, or null when none does; if two directories hold the same name, only the first is
   * ever found.
   */
  public final String findProjectPath(String projectName) {
    return listProjectDirs()
        .stream()
        .map(File::getPath)
        .filter(s -> projectName.equals(uk.co.mivotor.analyser.project.ProjectProperties.open(s).getProjectName()))
        .findFirst()
        .orElse(null);
  }

  @Override
  public String toString() {
    return "WorkspaceManager [mWorkspacePath=" + workspacePath + "]";
  }

  public final void removeRecent(String projectName) {
    recent.remove(projectName);
  }

  public final List<String> getRecent() {
    return recent.list();
  }

  public final void clearRecent() {
    recent.clear();
  }

  /**
   * Keeps only existing directories named like a lowercase UUID, the form newProjectDirPath gives
   * them; other files and directories in the workspace are ignored.
   */
  private List<File> listProjectDirs() {
    return uk.co.mivotor.utils.z.FileHelper.listFiles(toFile(workspacePath))
        .stream()
        .filter(
            d -> {
              if (d.exists() && d.isDirectory() && UUID_PATTERN.matcher(d.getName()).matches()) {
                return true;
              }
              return false;
            })
        .toList();
  }

  /**
   * Keeps the opened ProjectProperties objects and drops any that open returns as null.
   */
  private List<uk.co.mivotor.analyser.project.ProjectProperties> listProjectObjects() {
    return listProjectDirs()
        .stream()
        .map(dir -> uk.co.mivotor.analyser.project.ProjectProperties.open(dir.getPath()))
        .filter(Objects::nonNull)
        .toList();
  }

  private void recoverUnnamedProjects() {
    // The first pass gathers every current name, empty ones included, so recovered names are
    // numbered past any existing recovered_N.
    Set<String> existingNames = new HashSet<>();
    listProjectObjects()
        .stream()
        .map(uk.co.mivotor.analyser.project.ProjectProperties::getProjectName)
        .forEach(existingNames::add);
    // The second pass names each project whose name is empty; nextRecoveredName adds each new name
    // to the shared set, so two unnamed projects get consecutive numbers.
    listProjectObjects()
        .stream()
        .filter(pos -> pos.getProjectName().isEmpty())
        .forEach(
            pos -> {
              String recovered = nextRecoveredName(existingNames);
              pos.setString("project.name", recovered);
            });
  }

  /**
   * Takes the tail of every name containing recovered_, keeps the largest numeric one and adds
   * one: with recovered_2 and recovered_7 present the result is recovered_8, with none it is
   * recovered_1. Tails that are not all digits, empty ones included, are skipped.
   */
  private static String nextRecoveredName(Set<String> existingNames) {
    // 10 is the length of the "recovered_" prefix
    String recoveredName =
        "recovered_"
            + (existingNames
                    .stream()
                    .filter(s -> s.contains("recovered_"))
                    .map(s -> s.substring(10, s.length()))
                    .filter(StringUtils::isNumeric)
                    .map(Integer::parseInt)
                    .max(Comparable::compareTo)
                    .orElse(0)
                + 1);
    LOG.info(() -> "No name found in project.properties, setting to " + recoveredName);
    // Recording the new name makes the next call in the same recovery pass count it.
    existingNames.add(recoveredName);
    return recoveredName;
  }

  private String newProjectDirPath() {
    // randomUUID gives lowercase hex in the form UUID_PATTERN matches, so the new directory is
    // later listed as a project.
    String guidDirName = UUID.randomUUID().toString();
    return workspacePath + File.separator + guidDirName;
  }

  private static File toFile(String path) {
    return new File(path);
  }

  private String uniqueName(String projectName) {
    // With existing "Report" and "Report 2" the suffixes are 0 and 2, giving "Report 3"; with only
    // "Report 2" it is also "Report 3"; with neither, the name comes back unchanged.
    String combo = projectName;
    List<Integer> existingSuffixes = existingSuffixes(combo);
    if (!existingSuffixes.isEmpty()) {
      int largestUnique = Collections.max(existingSuffixes) + 1;
      combo += " " + largestUnique;
    }
    return combo;
  }

  private List<Integer> existingSuffixes(String projectName) {
    List<String> projectNames = listProjects();
    List<Integer> existingSuffixes = new ArrayList<>();
    projectNames.removeIf(
        s -> {
          if (!s.startsWith(projectName)) {
            return true;
          }
          return false;
        });

    // An exact match on the bare name counts as suffix 0, so "Demo" becomes "Demo 1". Its empty
    // remainder fails isNumeric below and is dropped, so it is counted only here.
    if (projectNames.contains(projectName)) {
      existingSuffixes.add(0);
    }

    // Strips the leading projectName, quoted so its characters are not read as regex, then trims:
    // "Report 12" leaves "12", while "Reporting" leaves "ing" and is dropped below.
    projectNames.replaceAll(s -> s.replaceFirst(java.util.regex.Pattern.quote(projectName), ""));
    projectNames.replaceAll(String::trim);
    projectNames.removeIf(
        s -> {
          if (!StringUtils.isNumeric(s)) {
            return true;
          }
          return false;
        });
    projectNames.forEach(s -> existingSuffixes.add(Integer.parseInt(s)));
    return existingSuffixes;
  }

  /**
   * Lowercase hex only, so a directory whose UUID name has uppercase digits is not treated as a
   * project.
   */
  private static final java.util.regex.Pattern UUID_PATTERN =
      java.util.regex.Pattern.compile(
          "[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}");

  private static void deleteWithRetry(File dir, int numtries) {
    long maxTime = 100;
    // A successful delete breaks out at once; only failures wait and retry.
    for (int i = 1; i <= numtries; i++) {
      try {
        uk.co.mivotor.utils.z.FileHelper.deleteDirectory(dir);
        break;
      } catch (IOException e) {
        LOG.warn(
            "Failed to delete directory on try {} of {}. Will wait {}ms and try again, dir:{}",
            i,
            numtries,
            maxTime,
            dir + ", e: " + e);
        uninterruptibleSleep(maxTime);
        // the wait doubles after each failed attempt
        maxTime <<= 1;
      }
    }
  }

  private static void uninterruptibleSleep(long maxTime) {
    // Guava keeps sleeping through interrupts and sets the thread's interrupt flag again
    // afterwards.
    Uninterruptibles.sleepUninterruptibly(maxTime, TimeUnit.MILLISECONDS);
  }
}
