/*
 * Static file-system helpers over java.io.File, mostly thin delegations to Commons IO FileUtils,
 * plus "Quietly" and boolean-returning variants that log failures instead of throwing. The
 * directory checks return a BooleanWithReason carrying a localized message from UtilsKeys, and
 * isDirWritable builds on directoryExists. getFilesystemSafeName turns arbitrary text such as a
 * URL into a URL-encoded name kept within 255 characters. getSize sums file sizes through a
 * private SimpleFileVisitor that skips entries it cannot read. The only shared state is the static
 * logger.
 */
package uk.co.mivotor.utils.io;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

import uk.co.mivotor.utils.i18n.UtilsKeys;
import uk.co.mivotor.utils.utils.BooleanWithReason;
import uk.co.mivotor.utils.utils.DigitalStorageConversions;

public final class SFFileUtils {

	private static final Logger logger = LogManager.getLogger(SFFileUtils.class);

	private SFFileUtils() {
	}

	public static boolean createNewFile(File f) throws IOException {
		return f.createNewFile();
	}

	public static void createDirectoriesQuietly(String path) {
		createDirectoriesQuietly(new File(path));
	}

	/**
	 * The logger takes a lambda, so the message is only built when warn logging is enabled.
	 */
	public static void createDirectoriesQuietly(File path) {
		try {
			createDirectories(path);
		} catch (IOException e) {
			logger.warn(() -> "Failed to create directory '" + path + "' " + e);
		}
	}

	public static File createDirectories(String path) throws IOException {
		return createDirectories(new File(path));
	}

	/**
	 * forceMkdir creates missing parents and fails if the path exists as a regular file. Returning
	 * the argument lets callers chain the call.
	 */
	public static File createDirectories(File path) throws IOException {
		FileUtils.forceMkdir(path);
		return path;
	}

	/**
	 * The result is true only when the path existed and Files.delete succeeded. A missing file
	 * gives false with no log line. A non-empty directory makes Files.delete throw, so it is
	 * logged and gives false.
	 */
	public static boolean delete(File file) {
		boolean wasDeleted = false;
		if (fileExists(file.getAbsolutePath())) {
			try {
				Files.delete(file.toPath());
				wasDeleted = true;
			} catch (IOException e) {
				logger.warn("Failed to delete '{}': {}", file.getAbsolutePath(), e);
			}
		}
		return wasDeleted;
	}

	public static void deleteDirectory(File directory) throws IOException {
		FileUtils.deleteDirectory(directory);
	}

	/**
	 * A null or missing file returns false without logging. IllegalArgumentException is caught
	 * alongside IOException, so no failure escapes this method.
	 */
	public static boolean forceDelete(File file) {
		boolean delete = false;

		if (file != null && file.exists()) {
			try {
				StopWatch watch = new StopWatch();
				watch.start();

				logger.debug(() -> "Forcing delete on " + file);
				FileUtils.forceDelete(file);
				// watch.getResult() is appended to the debug message. The StopWatch only feeds
				// this log line.
				logger.debug(() -> "Deleted " + file + " in " + watch.getResult());
				delete = true;
			} catch (IOException | IllegalArgumentException e) {
				logger.error(() -> "forceDelete failed for file " + file + " " + e, e);
			}
		}

		return delete;
	}

	public static boolean forceDelete(String file) {
		return forceDelete(new File(file));
	}

	public static boolean fileExists(String path) {
		File dir = new File(path);
		return dir.exists();
	}

	/**
	 * The result starts as true and is replaced by a false with a reason, checked in this order:
	 * null path, missing path, then a path that exists but is not a directory. A null path
	 * therefore never reaches new File.
	 */
	public static BooleanWithReason directoryExists(String path) {

		BooleanWithReason exists = BooleanWithReason.createTrue();

		if (path == null) {
			exists = BooleanWithReason.createFalse(UtilsKeys.getString("validator.files.nulldirectory"));
		} else {
			File dir = new File(path);
			if (!dir.exists()) {
				exists = BooleanWithReason.createFalse(
						UtilsKeys.getString("validator.files.directorydoesnotexist"));
			} else if (!dir.isDirectory()) {
				exists = BooleanWithReason
						.createFalse(UtilsKeys.getString("validator.files.pathgiven"));
			}
		}
		return exists;
	}

	/**
	 * The writability check runs only if directoryExists passed; otherwise that check's reason is
	 * returned unchanged.
	 */
	public static BooleanWithReason isDirWritable(String dirPath) {
		BooleanWithReason isWritable = directoryExists(dirPath);
		if (isWritable.isTrue()) {
			File file = new File(dirPath);
			try {
				// toPath throws InvalidPathException for a string the platform path syntax
				// rejects. That case becomes a false with its own reason.
				Path targetPath = file.toPath();
				if (!Files.isWritable(targetPath)) {
					isWritable = BooleanWithReason.createFalse(
							UtilsKeys.getString("validator.files.directorynotwriteable"));
				}
			} catch (InvalidPathException e) {
				isWritable = BooleanWithReason
						.createFalse(UtilsKeys.getString("validator.files.invalidpath"));
			}
		}
		return isWritable;
	}

	/**
	 * The name is tested but the suffix is appended to the full path string. For example,
	 * "out/report" with ".csv" becomes "out/report.csv", while "out/report.csv" comes back as the
	 * same object.
	 */
	public static File ensureSuffix(File file, String suffix) {
		File fileWithSuffix = file;
		if (!file.getName().endsWith(suffix)) {
			fileWithSuffix = new File(file.toString() + suffix);
		}
		return fileWithSuffix;
	}

	/**
	 * Return the display size of the given file.
	 *
	 * @param file the file
	 * @return the display size
	 */
	public static String getDisplaySize(File file) {
		return DigitalStorageConversions.getDisplaySize(file.length());
	}

	public static List<String> readLines(File file) throws IOException {
		// These read and write helpers use the JVM default charset unless a charset is passed in.
		return FileUtils.readLines(file, Charset.defaultCharset());
	}

	public static String readFileToString(File file) throws IOException {
		return FileUtils.readFileToString(file, Charset.defaultCharset());
	}

	public static void writeStringToFile(File file, String data) throws IOException {
		FileUtils.writeStringToFile(file, data, Charset.defaultCharset());
	}

	public static void writeStringToFile(File file, String data, Charset charset) throws IOException {
		FileUtils.writeStringToFile(file, data, charset);
	}

	public static List<File> listFiles(File directory) {
		// The two-argument lambda selects the FilenameFilter overload and accepts every entry.
		return listFiles(directory, (dir, name) -> true);
	}

	public static List<File> listFiles(File directory, FileFilter filter) {
		File[] files = directory.listFiles(filter);
		// File.listFiles returns null when the path is not a directory or cannot be read, so both
		// cases become an empty list rather than null.
		if (files == null) {
			return Collections.emptyList();
		} else {
			return Arrays.asList(files);
		}
	}

	public static List<File> listFiles(File directory, FilenameFilter filter) {
		File[] files = directory.listFiles(filter);
		if (files == null) {
			return Collections.emptyList();
		} else {
			return Arrays.asList(files);
		}
	}

	public static Collection<File> listFiles(File directory, String[] extensions, boolean recursive) {
		Collection<File> files = Collections.emptyList();
		// A missing path or a plain file gives an empty collection. If the walk throws
		// UncheckedIOException, the assignment never happens, so the empty collection is returned
		// after logging.
		if (directory.exists() && directory.isDirectory()) {
			try {
				files = FileUtils.listFiles(directory, extensions, recursive);
			} catch (UncheckedIOException e) {
				logger.warn(e, e);
			}
		}
		return files;
	}

	public static void moveDirectory(File sourceDirectory, File destinationDirectory) throws IOException {
		FileUtils.moveDirectory(sourceDirectory, destinationDirectory);
	}

	public static void moveFile(File sourceFile, File destinationFile) throws IOException {
		FileUtils.moveFile(sourceFile, destinationFile);
	}

	public static void copyFile(File sourceFile, File destinationFile) throws IOException {
		FileUtils.copyFile(sourceFile, destinationFile);
	}

	public static void copyDirectory(File sourceDirectory, File destinationDirectory, FileFilter filter) throws IOException {
		FileUtils.copyDirectory(sourceDirectory, destinationDirectory, filter);
	}

	public static void copyInputStreamToFile(InputStream source, File destination) throws IOException {
		FileUtils.copyInputStreamToFile(source, destination);
	}

	public static void writeByteArrayToFile(File file, byte[] data) throws IOException {
		FileUtils.writeByteArrayToFile(file, data);
	}

	public static String getFilesystemSafeName(String filename, String suffixWithExtension) {
		return getFilesystemSafeName(filename, "", suffixWithExtension);
	}

	/**
	 * This function returns a name that is safe to store in the file system.
	 *
	 * @param filename             The filename with out the file extension
	 * @param prefix               Text prepended to the filename before encoding
	 * @param suffixWithExtension  The file extension, required to ensure the final
	 *                             name is within the maximum filename limit
	 *
	 * @return The filename safe to use in the file system, no more than 255
	 *         characters
	 */
	public static String getFilesystemSafeName(String filename, String prefix, String suffixWithExtension) {

		String result;
		try {
			// URLEncoder turns ':' into %3A, '/' into %2F and spaces into '+', but leaves '*' as
			// it is.
			result = URLEncoder.encode(prefix + filename, "UTF-8");

			// make the name safe for url based paths
			result = result.replace("%3A%2F%2F", "_");
			result = result.replace("%2F", "_");

			// '*' is not allowed in Windows file names, so it is written in its percent-encoded
			// form.
			if (result.indexOf('*') != -1) {
				result = result.replace("*", "%2A");
			}

			// Example with ".html" (5 characters): the name may be up to 250 characters. A longer
			// name is cut to 214 characters and the 36-character random UUID is appended, giving
			// 250. Long names that share a prefix stay distinct, but the output is not repeatable
			// between calls.
			if (result.length() > 255 - suffixWithExtension.length()) {
				String filenameComponent = UUID.randomUUID().toString();
				result = result.substring(0, 255 - suffixWithExtension.length() - filenameComponent.length());
				result += filenameComponent;
			}
		} catch (UnsupportedEncodingException e) {
			logger.fatal(() -> "Unsupported Encoding Exception " + e, e);
			throw new AssertionError(e);
		}
		// The suffix is appended after the length check, so it is never truncated.
		return result + suffixWithExtension;
	}

	/**
	 * The total size is calculated recursively. If the path is a file, then the
	 * logic is the same as {@link File#length()}
	 *
	 * @return the total size of the path.
	 */
	public static long getSize(File path) {

		// On a regular file, walkFileTree visits only that file, so the result equals its length.
		// If the walk itself throws, the partial sum gathered so far is returned.
		SizeVisitor sizeVisitor = new SizeVisitor();

		try {
			Files.walkFileTree(path.toPath(), sizeVisitor);
		} catch (IOException e) {
			logger.warn(() -> "Exception calculating size: " + e, e);
		}

		return sizeVisitor.getSize();
	}

	/**
	 * One visitor is created per getSize call, so its running total is never shared between calls.
	 */
	private static final class SizeVisitor extends SimpleFileVisitor<Path> {

		private long size = 0;

		public final long getSize() {
			return size;
		}

		@Override
		public final FileVisitResult postVisitDirectory(final Path dir, final IOException exc) throws IOException {
			// exc is non-null when listing the directory failed part way. The walk continues, so
			// the total counts only what was reached.
			if (exc != null) {
				logger.debug(() -> "Exception traversing directory " + dir.toAbsolutePath() + ", " + exc, exc);
			}
			return FileVisitResult.CONTINUE;
		}

		@Override
		public final FileVisitResult visitFileFailed(final Path file, final IOException exc) throws IOException {
			logger.debug(() -> "Couldn't visit " + file.toAbsolutePath() + " to determine size. It has been skipped. Reason: " + exc,
					exc);
			return FileVisitResult.CONTINUE;
		}

		@Override
		public final FileVisitResult visitFile(final Path file, final BasicFileAttributes attrs) throws IOException {
			size += attrs.size();
			return FileVisitResult.CONTINUE;
		}
	}

	public static String concatPath(String rootDir, String... paths) {
		// Paths.get joins the parts with the platform separator after any leading "\\?\" has been
		// removed from the root.
		return Paths.get(removePathUNC(rootDir), paths).toString();
	}

	public static String removePathUNC(String someDir) {
		String fixedDir = someDir;
		// The Java literal is four characters (two backslashes, '?', backslash), which matches the
		// substring(4) below.
		String uncStart = "\\\\?\\";
		if (someDir.startsWith(uncStart)) {
			fixedDir = someDir.substring(4);
			logger.info("Fixing up UNC path: %s -> %s".formatted(someDir, fixedDir));
		}
		return fixedDir;
	}

	/**
	 * Get the creation date of the file in an OS agnostic way.
	 *
	 * @param file the file to check the creation date on
	 * @return the time the file was created. Returns the epoch if not found.
	 */
	public static long getFileCreationDateInMillis(File file) {
		// Zero, the epoch, is what callers get when the attributes cannot be read.
		long creationDate = 0;
		try {
			BasicFileAttributes attr = Files.readAttributes(file.toPath(),
					BasicFileAttributes.class);
			// Converting to milliseconds truncates any finer precision.
			creationDate = attr.creationTime().to(TimeUnit.MILLISECONDS);
		} catch (IOException e) {
			logger.warn(() -> "Could not get file attributes: " + e.getMessage());
		}
		return creationDate;
	}
}
