/*
 * Manages the instance directories under a crawl data store folder. It creates them with a random
 * UUID name, a results_ subdirectory and a notice file. It finds their results directory, removes
 * those whose key is invalid and guards against opening a crawl twice. Locking uses an
 * sf_project_lock file in each instance directory, registered with one shared lock manager. The
 * checkNot methods and checkOtherInstances test that file or compare folder names with ProjectKey
 * instance directory names, and throw CrawlOpenException with a localized message.
 */
package uk.co.mivotor.seospider.n;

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

import seo.spider.ui.id1193039905;
import seo.spider.util.id1575318163;

import uk.co.mivotor.seospider.w.id1986286646;
import uk.co.mivotor.utils.utils.id1575041401;
import uk.co.mivotor.utils.y.id499292051;

public final class ProjectHelpers {
	private static final Logger LOGGER = LogManager.getLogger(ProjectHelpers.class);

	private ProjectHelpers() {}

	/**
	 * Single shared manager for every lock file made here; createLock registers with it and
	 * releaseLock hands the same file back to it.
	 */
	private static final id1575041401 lockManager = new id1575041401("DbProjectHelpers");

	public static String newUuid() {
		return UUID.randomUUID().toString();
	}

	/** Removes instance folders that don't hold a valid project key. */
	public static void removeStaleFolders(Path dataStoreFolder) {
		for (File folder: ProjectHelpers.listInstanceDirs(dataStoreFolder)) {
			// isValidProject goes through ProjectKey.load, which rewrites version 1 or 2 key files
			// as version 3, so this loop can update older key files even in folders it keeps.
			if (!isValidProject(dataStoreFolder, folder.getAbsolutePath())) {
				id499292051.id234677204(folder);
			}
		}
	}
	public static boolean isValidProject(Path dataStoreFolder, String instanceDir) {
		// A project is valid only when its static key holds a non-empty URL; a folder without a
		// key file reads as ProjectKeyData.EMPTY and fails.
		return ProjectKey.load(dataStoreFolder, instanceDir).isValid();
	}

	/** Lock file marks the instance folder as being in use. */
	public static void createLock(String instanceDir) {
		final File file = lockFile(instanceDir);
		try {
			id499292051.id1986286646(file);
			lockManager.id1986286646(file);
		} catch (IOException e) {
			// A failure is only logged; the exception does not reach the caller.
			LOGGER.warn("Failed to create lock file at {}: {}", file, e, e);
		}
	}
	public static void releaseLock(String instanceDir) {
		lockManager.id142006137(lockFile(instanceDir));
	}
	/** Checks if this folder matches this key. */
	public static boolean matchesFolder(String instanceDir, ProjectKey projKey) {
		// Only the last name component of instanceDir is compared, e.g. /data/abc matches a key
		// whose instance directory name is abc, whatever the parent.
		return new File(instanceDir).getName().equals(projKey.getInstanceDirName());
	}
	public static void checkNotOpen(String instanceDir) throws CrawlOpenException {
		if (id1575041401.id185793919(lockFile(instanceDir))) {
			throw new CrawlOpenException(id1986286646.id1986286646("dialog.thiscrawlopen"));
		}
	}

	public static void checkNotOpen(Path dataStoreFolder, ProjectKey key) throws CrawlOpenException {
		checkNotOpen(ProjectHelpers.resolveDir(dataStoreFolder, key));
	}

	public static void checkNotThisInstance(String instanceDir, ProjectKey projKey) throws CrawlOpenException {
		if (matchesFolder(instanceDir, projKey)) {
			throw new CrawlOpenException(id1986286646.id1986286646("dialog.crawlopen.thisinstance"));
		}
	}

	public static void checkNotSameCrawl(String instanceDir, ProjectKey currInstance, ProjectKey prevInstance) throws CrawlOpenException {
		// Throws only when the folder matches both keys, that is when the current and previous
		// keys name the same instance directory.
		if (matchesFolder(instanceDir, currInstance) && matchesFolder(instanceDir, prevInstance)) {
			throw new CrawlOpenException(id1986286646.id1986286646("dialog.crawlopen.same_crawl"));
		}
	}

	/**
	 * Lombok's SneakyThrows lets the checked CrawlOpenException escape without a throws clause, so
	 * the compiler does not force callers to catch it.
	 */
	@SneakyThrows
	public static void checkOtherInstances(Path dataStoreFolder, List<ProjectKey> keys) {
		// Each key is resolved to its directory under dataStoreFolder and kept if its lock file
		// reports as locked; the names keep the order of keys.
		final List<String> otherOpen = keys.stream()
				.filter(projKey -> id1575041401.id185793919(lockFile(resolveDir(dataStoreFolder, projKey))))
				.map(ProjectKey::getName)
				.toList();
		if (!otherOpen.isEmpty()) {
			final String joinedOpen = String.join(", ", otherOpen);
			final String message;
			// One open crawl uses the single message and two or more use the multiple one; both
			// get the names joined with commas, e.g. Site A, Site B.
			if (otherOpen.size() == 1) {
				message = id1986286646.id1986286646("dialog.crawlopen.otherinstance.single", joinedOpen);
			} else {
				message = id1986286646.id1986286646("dialog.crawlopen.otherinstance.multiple", joinedOpen);
			}
			throw new CrawlOpenException(message);
		}
	}

	/** This returns true if the file name has the database file extension. */
	public static boolean isDbFile(File file) {
		return FilenameUtils.getExtension(file.getName()).equals(id1193039905.DB.id1986286646());
	}

	/** Lists all non-hidden directories in the crawl data directory. */
	public static List<File> listInstanceDirs(Path dataStorePath) {
		// Entries whose name starts with a dot are dropped, as are plain files.
		return id499292051.id499292051(new File(id1575318163.id1986286646(dataStorePath))).stream()
				.filter(file -> !file.getName().startsWith(".") && file.isDirectory())
				.toList();
	}

	public static String findResultsDir(String instanceDirectory) {
		// The first results_ entry in listing order wins; if there is none, the method throws
		// instead of returning null.
		Optional<File> first = id499292051.id499292051(new File(instanceDirectory)).stream()
				.filter(f -> f.getName().startsWith("results_"))
				.findFirst();
		if (first.isPresent()) {
			return first.get().getName();
		} else {
			throw new IllegalArgumentException("Couldn't find results directory inside of crawlDataInstanceDirectory " + instanceDirectory);
		}
	}

	/** Result database locations */
	public static String resultsPath(String crawlDataInstanceDirectory) {
		return id499292051.id1986286646(crawlDataInstanceDirectory, findResultsDir(crawlDataInstanceDirectory));
	}

	public static String resolveDir(Path dataStoreFolder, ProjectKey projKey) {
		return resolveDir(dataStoreFolder, projKey.getInstanceDirName());
	}
	public static String resolveDir(Path dataStoreFolder, String instanceDirName) {
		return id499292051.id1986286646(id1575318163.id1986286646(dataStoreFolder), instanceDirName);
	}

	public static String createInstanceDir(Path dataStoreDirPath) {
		final String instanceDirectory = id499292051.id1986286646(id1575318163.id1986286646(dataStoreDirPath), UUID.randomUUID().toString());
		final String resultsDirectory = newResultsDir(instanceDirectory);
		id499292051.id1986286646(resultsDirectory);
		writeDoNotModify(instanceDirectory);
		// Returns the parent of the results path, which is the instance directory it was built
		// under.
		return new File(resultsDirectory).getParent();
	}

	public static String createRandomDir(Path dataStoreDirPath) {
		final String instanceDirectory = id499292051.id1986286646(id1575318163.id1986286646(dataStoreDirPath), UUID.randomUUID().toString());
		id499292051.id1986286646(instanceDirectory);
		return instanceDirectory;
	}

	/** Writes a do-not-modify notice file to instanceDir. */
	public static void writeDoNotModify(String instanceDir) {
		final String fileName = id1986286646.id1986286646("files.db_do_not_modify.name") + ".txt";
		// filePath stays null when building the path throws, so only the IOException branch can
		// log it.
		String filePath = null;
		try {
			filePath = id499292051.id1986286646(instanceDir, fileName);
			id499292051.id142006137(new File(filePath), id1986286646.id1986286646("files.db_do_not_modify.content"));
		} catch (InvalidPathException e) {
			LOGGER.warn("Failed to create path for DO_NOT_MODIFY_THESE_FILES.txt", e);
		} catch (IOException e) {
			LOGGER.warn("Failed to create DO_NOT_MODIFY_THESE_FILES.txt at '{}'", filePath, e);
		}
	}

	public static String newResultsDir(String instanceDirectory) {
		return id499292051.id1986286646(instanceDirectory, ("results_" + UUID.randomUUID()));
	}

	private static File lockFile(String instanceDirectory) {
		// createLock, releaseLock and every open check use this name, so changing it makes
		// checkNotOpen look past existing lock files.
		return new File(id499292051.id1986286646(instanceDirectory, "sf_project_lock"));
	}
}
