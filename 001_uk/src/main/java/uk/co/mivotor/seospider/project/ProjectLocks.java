/*
 * Manages per-crawl instance directories under a project's data path and the lock files that mark
 * them as in use. Paths come from a ProjectKey's instance directory name, and the creation helpers
 * make UUID-named instance directories and "results_" subdirectories. acquireLock creates
 * "sf_project_lock", takes it through the shared InstanceLock and records the holder. The check
 * methods read the lock state and that holder to throw an InstanceKeyException with a translated
 * message. The listing helpers keep visible subdirectories of the data path and load their keys.
 */
package uk.co.mivotor.seospider.project;

import java.io.File;
import java.io.IOException;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.Collectors;

import lombok.SneakyThrows;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.ui.SpiderFileType;
import seo.spider.ui.SpiderMode;
import seo.spider.util.ProjectDataLocator;

import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.utils.InstanceLock;

/** Helpers for crawl instance directories and their lock files. */
public final class ProjectLocks {
  private static final Logger log = LogManager.getLogger(ProjectLocks.class);
  /**
   * acquireLock and deleteLock both go through this one shared instance, while the checks use the
   * static InstanceLock.isLocked.
   */
  private static final InstanceLock dbHelpers = new InstanceLock("DbProjectHelpers");

  private ProjectLocks() {}

  /** Generate a random crawl data instance id. */
  public static String randomId() {
    return UUID.randomUUID().toString();
  }

  /**
   * Deletes every instance directory under the project's data path whose key has no URL set;
   * directories whose key has a URL are kept.
   */
  public static void removeStaleLocks(Path projectLocation) {
    // listInstanceDirs leaves out dot-prefixed names and plain files, so those are never deleted
    // here.
    for (File taskDir : listInstanceDirs(projectLocation)) {
      if (!isSameInstance(projectLocation, taskDir.getAbsolutePath())) {
        FileUtils2.deleteDirectory(taskDir);
      }
    }
  }

  /**
   * Loads the key from the instance directory and reports only whether it has a URL set, so any
   * directory whose key has a URL counts as the same instance.
   */
  public static boolean isSameInstance(Path projectLoc, String instanceDirPath) {
    ProjectKey crawlKey = ProjectKey.load(projectLoc, instanceDirPath);
    return crawlKey.hasUrl();
  }

  /**
   * The file is created before tryLock is called. The holder is recorded only when the lock is
   * obtained, and a creation failure is logged without attempting the lock. No result is returned,
   * so callers cannot tell whether they hold it.
   */
  public static void acquireLock(String instanceDirPath) {
    File lockFile = lockFile(instanceDirPath);
    try {
      FileUtils2.createNewFile(lockFile);
      if (dbHelpers.tryLock(lockFile)) {
        CrawlLockHolder.recordHolder(instanceDirPath);
      }
    } catch (IOException e) {
      // The exception is passed twice: once for the message placeholder and once as the throwable,
      // so its stack trace is logged.
      log.warn("Failed to create lock file at {}: {}", lockFile, e, e);
    }
  }

  public static void deleteLock(String instanceDirPath) {
    dbHelpers.unlock(lockFile(instanceDirPath));
  }

  /**
   * Only the last path segment is compared, so "/data/abc" matches a key whose instance directory
   * name is "abc", whatever the parent path.
   */
  public static boolean isInstanceDir(String instanceDirPath, ProjectKey key) {
    return new File(instanceDirPath).getName().equals(key.getInstanceDirName());
  }

  /**
   * The message depends on the holder read from the instance directory: a headless holder whose
   * stored crawl status is RUNNING gets the pausable message, any other headless holder gets the
   * headless message, and every other holder gets the generic one.
   */
  public static void throwIfLocked(String instanceDirPath) throws InstanceKeyException {
    File lockFile = lockFile(instanceDirPath);
    if (InstanceLock.isLocked(lockFile)) {
      CrawlLockHolder holder = CrawlLockHolder.readHolder(instanceDirPath);

      String messageKey;

      // A running headless crawl gets its own message.
      var flatHeadlessSuggestOnly =
          holder == CrawlLockHolder.HEADLESS
              && ProjectKeyStore.load(instanceDirPath).getCrawlStatus() == CrawlStatus.RUNNING;
      if (flatHeadlessSuggestOnly) {
        messageKey = "dialog.thiscrawlopen.headless.pausable";
      } else if (holder.isHeadless()) {
        messageKey = "dialog.thiscrawlopen.headless";
      } else {
        messageKey = "dialog.thiscrawlopen";
      }
      throw new InstanceKeyException(Messages.translate(messageKey));
    }
  }

  /** Throws an InstanceKeyException if the crawl folder that would result from this key is locked. */
  public static void checkNotLocked(Path projectLocation, ProjectKey key)
      throws InstanceKeyException {
    throwIfLocked(instanceDirPath(projectLocation, key));
  }

  /**
   * Compares only the directory name with the key's instance directory name, not full paths.
   */
  public static void throwIfSameInstance(String instanceDirA, ProjectKey instanceDirB)
      throws InstanceKeyException {
    if (isInstanceDir(instanceDirA, instanceDirB)) {
      throw new InstanceKeyException(Messages.translate("dialog.crawlopen.thisinstance"));
    }
  }

  /**
   * Throws only when the directory name matches both keys, that is when both keys name the same
   * instance directory as instanceDirA.
   */
  public static void throwIfSameCrawl(String instanceDirA, ProjectKey instanceDirB,
      ProjectKey instanceDirC) throws InstanceKeyException {
    if (isInstanceDir(instanceDirA, instanceDirB) && isInstanceDir(instanceDirA, instanceDirC)) {
      throw new InstanceKeyException(Messages.translate("dialog.crawlopen.same_crawl"));
    }
  }

  /**
   * SneakyThrows lets the checked InstanceKeyException leave without a throws clause.
   */
  @SneakyThrows
  public static void throwIfOtherInstancesOpen(Path projectLocation,
      List<ProjectKey> instanceDirs) {
    List<ProjectKey> instancesUsedElsewhere =
        instanceDirs.stream()
            .filter(
                key -> {
                  File lockFile = lockFile(instanceDirPath(projectLocation, key));
                  return InstanceLock.isLocked(lockFile);
                })
            .toList();
    if (!instancesUsedElsewhere.isEmpty()) {
      String crawls =
          instancesUsedElsewhere.stream()
              .map(k -> k.getName())
              .collect(Collectors.joining(", "));
      // headless is true only when every locked instance has a headless holder, so a mix uses the
      // non-headless messages. For example, two headless locks on crawls A and B give the headless
      // multiple message with "A, B".
      boolean headless =
          instancesUsedElsewhere.stream()
              .allMatch(
                  key ->
                      CrawlLockHolder.readHolder(instanceDirPath(projectLocation, key))
                          .isHeadless());
      boolean singleInstance = instancesUsedElsewhere.size() == 1;
      String msg;
      if (headless) {
        msg =
            singleInstance
                ? Messages.translate("dialog.crawlopen.otherinstance.headless.single", crawls)
                : Messages.translate("dialog.crawlopen.otherinstance.headless.multiple", crawls);
      } else {
        msg =
            singleInstance
                ? Messages.translate("dialog.crawlopen.otherinstance.single", crawls)
                : Messages.translate("dialog.crawlopen.otherinstance.multiple", crawls);
      }
      throw new InstanceKeyException(msg);
    }
  }

  public static boolean isDbFile(File file) {
    // The comparison is case-sensitive, and a name without a dot yields an empty extension.
    String extension = FilenameUtils.getExtension(file.getName());
    return extension.equals(SpiderFileType.DB.getExtension());
  }

  public static boolean isCrawlInstance(ProjectKey key) {
    // A null key and a CRAWL_DIFF key both count as not being crawl instances.
    return key != null && key.getSpiderMode() != SpiderMode.CRAWL_DIFF;
  }

  public static List<File> listInstanceDirs(Path projectLocation) {
    File crawlDataPath = new File(ProjectDataLocator.getProjectDataPath(projectLocation));
    return FileUtils2.listFiles(crawlDataPath).stream()
        .filter(dir -> !dir.getName().startsWith(".") && dir.isDirectory())
        .toList();
  }

  /**
   * Only keys with a URL set and a folder named as the project are returned; the list may be
   * empty.
   */
  public static List<ProjectKey> findInstances(Path projectLocation, String projectName) {
    return listInstanceDirs(projectLocation).stream()
        .map(dirPath -> ProjectKey.load(projectLocation, dirPath.getAbsolutePath()))
        .filter(ProjectKey::hasUrl)
        .filter(key -> projectName.equals(key.getFolderName()))
        .toList();
  }

  /**
   * The result data dir has an unknown name, starting with "results_". This function returns the
   * name of the first such folder found.
   */
  public static String findResultsDir(String instanceDirPath) {
    Optional<File> first =
        FileUtils2.listFiles(new File(instanceDirPath)).stream()
            .filter(f -> f.getName().startsWith("results_"))
            .findFirst();
    if (first.isPresent()) {
      return first.get().getName();
    }
    // Reached only when no entry starts with "results_"; resultsDirPath passes this exception on
    // to its callers.
    throw new IllegalArgumentException(
        "Couldn't find results directory inside of crawlDataInstanceDirectory " + instanceDirPath);
  }

  public static String resultsDirPath(String projectInstanceDir) {
    return FileUtils2.buildPath(projectInstanceDir, findResultsDir(projectInstanceDir));
  }

  public static String instanceDirPath(Path projectLocation, ProjectKey spiderFileKey) {
    return resolveInstanceDir(projectLocation, spiderFileKey.getInstanceDirName());
  }

  public static String resolveInstanceDir(Path projectLocation, String instanceDirName) {
    return FileUtils2.buildPath(ProjectDataLocator.getProjectDataPath(projectLocation), instanceDirName);
  }

  /**
   * Unlike createInstanceDirPath, this also makes a random results directory and writes the notice
   * file. The parent returned for the results path is the same as instanceDirPath.
   */
  public static String createTempInstanceDir(Path projectLocation) {
    String instanceDir = UUID.randomUUID().toString();
    String instanceDirPath =
        FileUtils2.buildPath(ProjectDataLocator.getProjectDataPath(projectLocation), instanceDir);
    String resultsDir = newResultsDirPath(instanceDirPath);
    FileUtils2.ensureDirectory(resultsDir);
    writeDoNotModifyFile(instanceDirPath);
    return new File(resultsDir).getParent();
  }

  /**
   * Only the instance directory is ensured; no results directory or notice file is created.
   */
  public static String createInstanceDirPath(Path projectLocation) {
    String instanceDir = UUID.randomUUID().toString();
    String instanceDirPath =
        FileUtils2.buildPath(ProjectDataLocator.getProjectDataPath(projectLocation), instanceDir);
    FileUtils2.ensureDirectory(instanceDirPath);
    return instanceDirPath;
  }

  /**
   * Both the file name and its text are translated, so the name on disk depends on the current
   * language. Failures are logged, never thrown, and filePath is still null in the log if building
   * the path fails.
   */
  public static void writeDoNotModifyFile(String instanceDirPath) {
    String fileName = Messages.translate("files.db_do_not_modify.name") + ".txt";
    String filePath = null;
    try {
      filePath = FileUtils2.buildPath(instanceDirPath, fileName);
      FileUtils2.writeFile(new File(filePath), Messages.translate("files.db_do_not_modify.content"));
    } catch (InvalidPathException e) {
      log.warn("Failed to create path for DO_NOT_MODIFY_THESE_FILES.txt", e);
    } catch (IOException e) {
      log.warn("Failed to create DO_NOT_MODIFY_THESE_FILES.txt at '{}'", filePath, e);
    }
  }

  /** A new random results directory path inside the instance directory. */
  public static String newResultsDirPath(String instanceDirPath) {
    return FileUtils2.buildPath(instanceDirPath, "results_" + UUID.randomUUID());
  }

  public static boolean hasLock(String dbProjectInstanceDir) {
    return InstanceLock.isLocked(lockFile(dbProjectInstanceDir));
  }

  /**
   * The lock, holder, startup-args and the two CrawlControlFile names; the match in isLockFileName
   * is exact and case-sensitive on the file name only.
   */
  private static final List<String> projectFileNames3 =
      List.of(
          "sf_project_lock",
          "sf_project_lock_holder.json",
          "sf_startup_args.json",
          "sf_control_request",
          "sf_control_response");

  public static boolean isLockFileName(File file) {
    return projectFileNames3.contains(file.getName());
  }

  private static File lockFile(String dbProjectInstanceDir) {
    String path = FileUtils2.buildPath(dbProjectInstanceDir, "sf_project_lock");
    return new File(path);
  }

  public static File crawlOpenUiLockFile(AppDirs appDirs) {
    return new File(FileUtils2.buildPath(appDirs.getProductDir().toString(), "crawl_open_ui_lock"));
  }

  /**
   * The file is created if needed, and a creation failure is only logged. The result is whatever
   * InstanceLock.isLocked reports for the file, because this method calls no tryLock itself.
   */
  public static boolean tryAcquireCrawlOpenUiLock(AppDirs appDirs) {
    File lockFile = crawlOpenUiLockFile(appDirs);
    try {
      FileUtils2.createNewFile(lockFile);
    } catch (IOException e) {
      log.warn("Failed to create lock file at {}: {}", lockFile, e, e);
    }
    return InstanceLock.isLocked(lockFile);
  }
}
