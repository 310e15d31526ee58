/*
 * Manages the on-disk layout of crawl instances under a data directory. Each instance is a
 * directory named by a random UUID beneath instanceDataPath(dataDir), holding a results_<uuid>
 * subdirectory, a do-not-modify notice and an sf_project_lock file. Path helpers resolve instance
 * and results paths from a ProjectKey's instance directory name. The lock helpers create, release
 * and test that lock file through one shared static InstanceLock. The ensure* checks turn lock
 * state or matching directory names into a ProjectException with a localized message, and
 * deleteUnlocked combines the listing, lock and usability checks to remove abandoned instances.
 */
package uk.co.mivotor.seospider.project;

import static seo.spider.util.ProjectInstancePaths.instanceDataPath;

import java.io.File;
import java.io.IOException;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import lombok.SneakyThrows;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.ui.SaveFormat;

import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.utils.file.FileUtils2;
import uk.co.mivotor.utils.utils.InstanceLock;

/**
 * Common routines for working with DB projects.
 */
public final class ProjectHelpers
{
    private static final Logger LOGGER = LogManager.getLogger(ProjectHelpers.class);
    /**
     * One lock manager is shared by every caller in the process; createLockFile locks through it
     * and unlockInstance releases through it, so both should go through this class for the same
     * instance path.
     */
    private static final InstanceLock lockManager = new InstanceLock("DbProjectHelpers");
    
    private ProjectHelpers() {}

	/**
	 * Returns a fresh random (version 4) UUID in its 36-character hyphenated text form.
	 */
	public static String newUuid() {
        return UUID.randomUUID().toString();
    }

	/**
     * Deletes crawl data for any unlocked instance for which the project is not usable
     * (that is, has no URL set).
     */
    public static void deleteUnlocked(Path dataDir) {
        List<File> instanceDirs = listInstanceDirs(dataDir);
        for (var instanceDir: instanceDirs) {
            // Locked instances are kept whatever their state; an unlocked one is deleted only if
            // ProjectKey.load finds no URL in its static data. Because isUsable loads the key, it
            // may migrate and save that key before the directory is removed.
            if (!isLocked(instanceDir.getAbsolutePath()) && !isUsable(dataDir, instanceDir.getAbsolutePath())) {
                FileUtils2.delete(instanceDir);
            }
        }
    }

    public static boolean isUsable(Path savePath, String instancePath) {
        // ProjectKey.load can write to disk: it raises old schema versions and fills in a missing
        // project version, saving the key each time, so even this check may change stored data.
        var projectKey = ProjectKey.load(savePath, instancePath);
        return projectKey.isUsable();
    }

    /**
     * Creates the lock file for an instance and locks it.
     */
    public static void createLockFile(String instancePath) {
        // The lock file has the fixed name sf_project_lock inside the instance directory;
        // ZipArchiver recognises the same name and skips its content.
        var lockFile = lockFile(instancePath);

        // The file is created before it is locked; an IOException from either step is only logged,
        // so callers cannot tell from this method whether the lock was taken.
        try {
            FileUtils2.createFile(lockFile);
            lockManager.tryLock(lockFile);
        }
        catch (IOException ex) {
            LOGGER.warn("Failed to create lock file at {}: {}", lockFile, ex, ex);
        }
    }

    /**
     * Unlocks an instance.
     */
    public static void unlockInstance(String instancePath) {
        lockManager.unlock(lockFile(instancePath));
    }

    public static boolean matchesInstanceDir(String instancePath, ProjectKey key) {
        // Compares only the last path component with the key's instance directory name. For
        // example, '/data/instances/abc' matches a key whose name is 'abc', whatever the parent
        // directories are.
        return new File(instancePath).getName().equals(key.getInstanceDirName());
    }

    public static void ensureNotOpen(String instancePath) throws ProjectException {
        if (isLocked(instancePath)) {
            throw new ProjectException(Messages.get("dialog.thiscrawlopen"));
        }
    }

    public static void ensureNotOpen(Path dataDir, ProjectKey key) throws ProjectException {
        // Resolves the key's directory under instanceDataPath(dataDir) and applies the path-based
        // lock check to it.
        ensureNotOpen(resolveInstancePath(dataDir, key));
    }

    public static void ensureNotThisInstance(String instanceDir, ProjectKey key) throws ProjectException {
        // Throws when the given directory is the one this key points at, compared by final name
        // only.
        if (matchesInstanceDir(instanceDir, key)) {
            throw new ProjectException(Messages.get("dialog.crawlopen.thisinstance"));
        }
    }

    public static void ensureNotSameCrawl(String instanceDir, ProjectKey currentKey, ProjectKey key) throws ProjectException {
        // Throws only when the directory matches both keys, meaning both keys point at this same
        // instance; a match on just one key passes.
        if (matchesInstanceDir(instanceDir, currentKey) && matchesInstanceDir(instanceDir, key)) {
            throw new ProjectException(Messages.get("dialog.crawlopen.same_crawl"));
        }
    }

    @SneakyThrows
    public static void ensureNoOtherInstances(Path dataDir, List<ProjectKey> keys) {
        // Collects the display names of keys whose instance directory is currently locked, in the
        // order of the input list.
        List<String> dirNames = keys.stream()
                .filter((key) -> {
                    String instancePath = resolveInstancePath(dataDir, key);
                    return isLocked(instancePath);
                })
                .map(ProjectKey::getName)
                .toList();

        if (!dirNames.isEmpty()) {
            String dirs = String.join(", ", dirNames);
            // One locked key selects the singular message and two or more select the plural. For
            // example, locked keys named A and B are passed as the text 'A, B' to the multiple
            // message.
            String message = dirNames.size() == 1
                    ? Messages.format("dialog.crawlopen.otherinstance.single", dirs)
                    : Messages.format("dialog.crawlopen.otherinstance.multiple", dirs);
            throw new ProjectException(message);
        }
    }

    public static boolean isProjectFile(File file) {
        // getExtension returns the text after the last dot, or an empty string if there is none.
        // The comparison with the DB save format extension is exact and case-sensitive.
        final String newDbFileExtension = FilenameUtils.getExtension(file.getName());
        return newDbFileExtension.equals(SaveFormat.DB.getExtension());
    }

    public static List<File> listInstanceDirs(Path dataDir) {
        var instanceDataDir = new File(instanceDataPath(dataDir));
        // Keeps only directories whose names do not start with a dot, so hidden entries and plain
        // files are never treated as instances.
        return FileUtils2.listFiles(instanceDataDir).stream()
                .filter((x) -> !x.getName().startsWith(".") && x.isDirectory())
                .toList();
    }

    public static String findResultsDir(String instanceDir) {
        // Takes the first child whose name starts with results_, in the order FileUtils2.listFiles
        // returns them. Only the name is returned; resolveResultsDir joins it to instanceDir.
        Optional<File> resultsDir = FileUtils2.listFiles(new File(instanceDir))
                .stream()
                .filter((x) -> x.getName().startsWith("results_"))
                .findFirst();

        // An instance with no results_ entry is rejected with an exception rather than producing a
        // null name.
        if (resultsDir.isEmpty()) {
            throw new IllegalArgumentException("Couldn't find results directory inside of crawlDataInstanceDirectory " + instanceDir);
        }

        return resultsDir.get().getName();
    }

    public static String resolveResultsDir(String instanceDir) {
        String resultsDirName = findResultsDir(instanceDir);
        return FileUtils2.resolve(instanceDir, resultsDirName);
    }

    public static String resolveInstancePath(Path dataDir, ProjectKey key) {
        return resolveInstancePath(dataDir, key.getInstanceDirName());
    }

    public static String resolveInstancePath(Path dataDir, String instanceDirName) {
        return FileUtils2.resolve(instanceDataPath(dataDir), instanceDirName);
    }

    /**
     * Creates instanceDataPath(dataDir)/<uuid>/results_<uuid> plus the notice file in the instance
     * directory. It returns the instance directory path, obtained as the results directory's
     * parent.
     */
    public static String createInstanceDir(Path dataDir) {
        String instanceDirName = UUID.randomUUID().toString();
        String instanceDir = FileUtils2.resolve(instanceDataPath(dataDir), instanceDirName);
        String resultsDir = newResultsDirPath(instanceDir);
        // createDirectories also builds the instance directory as a parent of the results
        // directory, which is why it must run before the notice file is written into it.
        FileUtils2.createDirectories(resultsDir);
        writeDoNotModifyFile(instanceDir);

        return new File(resultsDir).getParent();
    }

    /**
     * Unlike createInstanceDir, this makes only the UUID-named directory, with no results_
     * subdirectory and no notice file, and returns its path.
     */
    public static String createUniqueDir(Path dataDir) {
        var uuid = UUID.randomUUID().toString();
        var uniqueDir = FileUtils2.resolve(instanceDataPath(dataDir), uuid);
        FileUtils2.createDirectories(uniqueDir);
        return uniqueDir;
    }

    public static void writeDoNotModifyFile(String instanceDir) {
        // The file name comes from the localized messages with .txt appended. Path and write
        // failures are both logged and swallowed, so instance creation continues without the
        // notice.
        var filename = Messages.get("files.db_do_not_modify.name") + ".txt";
        // Declared outside the try so the IOException log can name the path; it stays null if
        // resolve itself fails.
        String doNotModifyFile = null;
        try {
            doNotModifyFile = FileUtils2.resolve(instanceDir, filename);
            var f = new File(doNotModifyFile);
            FileUtils2.writeString(f, Messages.get("files.db_do_not_modify.content"));
        }
        catch (InvalidPathException e) {
            LOGGER.warn("Failed to create path for DO_NOT_MODIFY_THESE_FILES.txt", e);
        }
        catch (IOException e) {
            LOGGER.warn("Failed to create DO_NOT_MODIFY_THESE_FILES.txt at '{}'", doNotModifyFile, e);
        }
    }

    public static String newResultsDirPath(String instanceDir) {
        // Each call gives a new random suffix, so repeated calls for one instance produce
        // different paths.
        return FileUtils2.resolve(instanceDir, "results_" + UUID.randomUUID());
    }

    public static boolean isLocked(String instancePath) {
        // Tests the same sf_project_lock path that createLockFile creates and locks.
        return InstanceLock.isLocked(lockFile(instancePath));
    }

    private static File lockFile(String instancePath) {
        var lockPath = FileUtils2.resolve(instancePath, "sf_project_lock");
        return new File(lockPath);
    }
}
