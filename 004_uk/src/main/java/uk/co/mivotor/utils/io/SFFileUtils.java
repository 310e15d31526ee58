package uk.co.mivotor.utils.io;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;

import uk.co.mivotor.utils.utils.BooleanWithReason;
import uk.co.mivotor.utils.utils.DigitalStorageConversions;

/**
 * File utilities which only delete within paths on an allow list
 */
public class SFFileUtils {
    private final static Logger logger = LogManager.getLogger(SFFileUtils.class);
    private static String tempDirectory = new File(System.getProperty("java.io.tmpdir"), "temp").getAbsolutePath();

    /*
     * An allowList of paths that we know we can delete within.
     * A path is allowed if it contains any of these entries.
     */
    private final static Set<String> allowList =
        ConcurrentHashMap.newKeySet();

    static {
        addToAllowList(tempDirectory);
    }

    private SFFileUtils() {
    }

    /**
     * Adds a directory prefix to an allow list of directories that we can delete within
     */
    public static void addToAllowList(final String includePattern) {
        logger.debug(() -> "adding to allow list " + includePattern);
        allowList.add(includePattern);
    }

    /**
     * Remove a directory from the allow list
     */
    public static void removeFromAllowList(final String includePattern) {
        logger.debug(() -> "removing from allow list " + includePattern);
        allowList.remove(includePattern);
    }

    /**
     * Sets the location of the directory to save temp files
     *
     * @param filePath The location of the directory
     */
    public static void setTempFileDirectory(final String filePath) {
        // Only the later temp paths change; the old temp directory stays on the allow list and the
        // new one is not added here, so files under it are deletable only while some other entry
        // contains their path.
        tempDirectory = filePath + File.separator + "temp";
    }

    /**
     * The file's own path joins the allow list first, so a later delete, forceDelete or scheduled
     * exit deletion of this file passes the substring check.
     */
    public static boolean createNewFile(final File file) throws IOException {
        addToAllowList(file.getAbsolutePath());
        return file.createNewFile();
    }

    /**
     * Deletes all temp files from the temp directory
     */
    public static void clearTempFolder() {
        // Cleans whatever tempDirectory currently names without an allow-list check; failures are
        // logged and swallowed.
        final File dir = new File(tempDirectory);

        try {
            if (dir.exists()) {
                FileUtils.cleanDirectory(dir);
            }
        } catch (final Exception e) {
            logger.info("Failed to clear temp directory");
        }
    }

    /**
     * Wrapper for File.createTempFile, but ensures we write in our allow listed directory
     *
     * @param prefix The prefix string to be used in generating the file's name;
     * @param suffix The suffix string to be used in generating the file's name;
     * @return The file for the temp file
     * @throws IOException If a file could not be created
     */
    public static File createTempFile(final String prefix, final String suffix)
    throws IOException {
        File dir = new File(tempDirectory);

        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Reuses dir for the created file, so the allow-list check below sees the file's own path,
        // which lies inside the allow-listed temp directory.
        dir = File.createTempFile(prefix, suffix, dir);
        scheduleDeleteOnExit(dir);
        return dir;
    }

    /**
     * Create a random temp directory, scheduled for deletion on exit if allow-listed.
     *
     * @param parents additional directories to prefix before the randomly-generated temp dir
     * @return The file for the temp directory
     */
    public static File createTempDirectory(final String parents) throws IOException {
        // parents is concatenated straight onto the temp path with no separator before the UUID;
        // e.g. parents "crawl/" yields temp/crawl/<uuid>, while "crawl" yields temp/crawl<uuid>.
        final File dir = Files.createDirectories(
            Paths.get(tempDirectory + File.separator + parents + UUID.randomUUID())).toFile();
        scheduleDeleteOnExit(dir);
        return dir;
    }

    /**
     * Ensures that a directory exists at the path specified. If
     * it doesn't, then it tries to create one, but silently fails (logged at
     * warn level).
     */
    public static void createDirectoriesQuietly(final String path) {
        try {
            createDirectories(path);
        } catch (final IOException e) {
            logger.warn(() -> "Failed to create directory '" + path + "' " + e);
        }
    }

    /**
     * Create directories
     */
    public static File createDirectories(final String dir) throws IOException {
        final File directory = new File(dir);
        FileUtils.forceMkdir(directory);
        return directory;
    }

    /**
     * Deletes a file if there is access to delete the file and the file is within the allow list
     *
     * @param file The file to delete
     * @return true if the file or directory is successfully deleted, false if not
     */
    public static boolean delete(final File file) {
        boolean deleted = false;
        if (isInAllowList(file.getAbsolutePath())) {
            if (fileExists(file.getAbsolutePath())) {
                try {
                    Files.delete(file.toPath());
                    // The exit deleter forgets the file only after a successful delete; on failure
                    // it stays scheduled.
                    ExitFileDeleter.remove(file);
                    deleted = true;
                } catch (final IOException e) {
                    logger.warn("Failed to delete '{}': {}", file.getAbsolutePath(), e);
                }
            }
            // The path leaves the allow list whether or not the delete succeeded or the file
            // existed, so a second call on the same path is refused unless another entry still
            // contains it.
            removeFromAllowList(file.getAbsolutePath());
        }
        return deleted;
    }

    /**
     * If in allowList, delete the directory recursively
     *
     * @param directory The directory to delete
     */
    public static void deleteDirectory(final File directory) throws IOException {
        if (isInAllowList(directory.getAbsolutePath())) {
            // Throws before the list and exit-deleter updates if the recursive delete fails, so
            // the entry stays allowed for a retry.
            FileUtils.deleteDirectory(directory);
            removeFromAllowList(directory.getAbsolutePath());
            ExitFileDeleter.remove(directory);
        }
    }

    /**
     * Cleans a directory without deleting it.
     */
    public static void cleanDirectory(final String path) {
        if (fileExists(path)) {
            if (isInAllowList(path)) {
                try {
                    final File directory = new File(path);
                    FileUtils.cleanDirectory(directory);
                    // Once cleaned, the directory path leaves the allow list although the
                    // directory itself still exists.
                    removeFromAllowList(path);
                    ExitFileDeleter.remove(directory);
                } catch (IOException | IllegalArgumentException e) {
                    logger.warn(() -> "cleanDirectory failed " + path + " " + e, e);
                }
            }
        }
    }

    /**
     * Forces a file or directory to be deleted, if it exists and is within the allow list.
     * The time taken is logged at debug level.
     *
     * @param file The file to delete
     *
     * @return true if deleted successfully, false otherwise.
     */
    public static boolean forceDelete(final File file) {
        boolean success = false;

        // A null or missing file returns false without touching the allow list, unlike
        // delete(File), which drops the entry even when the file is absent.
        if ((file != null) && file.exists() && isInAllowList(file.getAbsolutePath())) {
            try {
                final StopWatch stopwatch = new StopWatch();
                stopwatch.start();

                logger.debug(() -> "Forcing delete on " + file);
                FileUtils.forceDelete(file);
                removeFromAllowList(file.getAbsolutePath());
                ExitFileDeleter.remove(file);
                logger.debug(() -> "Deleted " + file + " in " + stopwatch.snapshot());

                success = true;
            } catch (final IOException e) {
                logger.error(() -> "forceDelete failed for file " + file + " " + e, e);
            }
        }

        return success;
    }

    /**
     * Forces a file to be deleted
     *
     * @param fileNameAndPath The path of the file to delete
     * @return true if deleted successfully, false otherwise.
     */
    public static boolean forceDelete(final String fileNameAndPath) {
        boolean success = false;

        if (isInAllowList(fileNameAndPath)) {
            final File file = new File(fileNameAndPath);

            success = forceDelete(file);
        }

        return success;
    }

    /**
     * Checks if a file exists
     *
     * @param fileNameAndPath The path of the file to check
     * @return true if the file exists, otherwise false
     */
    public static boolean fileExists(final String fileNameAndPath) {
        final File file = new File(fileNameAndPath);
        return file.exists();
    }

    /**
     * Checks whether a directory exists and gives the reason if not.
     *
     * @param dirName The path of the directory to check
     * @return true if the directory exists, otherwise false, together with the reason
     */
    public static BooleanWithReason directoryExists(final String dirName) {
        BooleanWithReason res = BooleanWithReason.createTrue();

        if (dirName == null) {
            res = BooleanWithReason.createFalse("Null directory given.");
        } else {
            final File dir = new File(dirName);

            if (!dir.exists()) {
                res = BooleanWithReason.createFalse("Directory does not exist.");
            } else if (!dir.isDirectory()) {
                res = BooleanWithReason.createFalse("Path is not a directory.");
            }
        }

        return res;
    }

    /**
     * Check to see if the path points to a directory that exists and is writable
     *
     * @param dirName The path of the directory to check
     * @return true - legit dir, false otherwise
     */
    public static BooleanWithReason isDirWritable(final String dirName) {
        BooleanWithReason real = directoryExists(dirName);

        if (real.isTrue()) {
            final File dir = new File(dirName);

            try {
                final Path dirPath = dir.toPath();
                if (!Files.isWritable(dirPath)) {
                    real = BooleanWithReason.createFalse("Directory not writeable.");
                }
            } catch (final InvalidPathException e) {
                real = BooleanWithReason.createFalse("Invalid Path");
            }
        }

        return real;
    }

    public static File ensureSuffix(final File file, final String suffix) {
        final File result;
        if (file.getName().endsWith(suffix)) {
            result = file;
        } else {
            result = new File(file.toString() + suffix);
        }
        return result;
    }

    public static String getDisplaySize(final File f) {
        return DigitalStorageConversions.getDisplaySize(f.length());
    }

    public static List<String> readLines(final File file) throws IOException {
        return FileUtils.readLines(file, Charset.defaultCharset());
    }

    public static String readFileToString(final File file) throws IOException {
        return FileUtils.readFileToString(file, Charset.defaultCharset());
    }

    public static void writeStringToFile(final File file, final String data) throws IOException {
        FileUtils.writeStringToFile(file, data, Charset.defaultCharset());
    }

    public static void writeStringToFile(final File file, final String data, final Charset charset) throws IOException {
        FileUtils.writeStringToFile(file, data, charset);
    }

    public static List<File> listFiles(final File dir) {
        return listFiles(dir, (d, name) -> true);
    }

    public static List<File> listFiles(final File dir, final FileFilter fileFilter) {
        final File[] files = dir.listFiles(fileFilter);
        // listFiles returns null when dir is not a directory or cannot be read; callers get an
        // empty list instead.
        if (files == null) {
            return Collections.emptyList();
        }
        return Arrays.asList(files);
    }

    public static List<File> listFiles(final File dir, final FilenameFilter fileFilter) {
        final File[] files = dir.listFiles(fileFilter);
        if (files == null) {
            return Collections.emptyList();
        }
        return Arrays.asList(files);
    }

    public static Collection<File> listFiles(final File dir, final String[] extensions, final boolean recursive) {
        Collection<File> res = Collections.emptyList();
        if ((dir.exists() && dir.isDirectory())) {
            res = FileUtils.listFiles(dir, extensions, recursive);
        }
        return res;
    }

    public static void moveDirectory(final File srcDir, final File destDir) throws IOException {
        FileUtils.moveDirectory(srcDir, destDir);
    }

    public static void moveFile(final File srcFile, final File destFile) throws IOException {
        FileUtils.moveFile(srcFile, destFile);
    }

    public static void copyFile(final File srcFile, final File destFile) throws IOException {
        FileUtils.copyFile(srcFile, destFile);
    }

    /**
     * Copy one directory into another.
     *
     * @param srcDir  the source directory
     * @param destDir the destination directory
     * @param filter  the filter or {@code null} to accept all files/dirs
     * @throws IOException if the copy fails
     */
    public static void copyDirectory(final File srcDir, final File destDir, final FileFilter filter)
    throws IOException {
        FileUtils.copyDirectory(srcDir, destDir, filter);
    }

    public static void copyInputStreamToFile(final InputStream source, final File destination) throws IOException {
        FileUtils.copyInputStreamToFile(source, destination);
    }

    public static void writeByteArrayToFile(final File destination, final byte[] data) throws IOException {
        FileUtils.writeByteArrayToFile(destination, data);
    }

    /**
     * @return a filesystem safe name with problematic characters URL-encoded and the extension appended
     */
    public static String getFilesystemSafeName(final String pathElement, final String extension) {
        return getFilesystemSafeName(pathElement, "", extension);
    }

    public static String getFilesystemSafeName(final String pathElement, final String prefix, final String extension) {
        String result;
        try {
            // "://" encodes to %3A%2F%2F and becomes a single underscore; remaining slashes also
            // become underscores. URLEncoder leaves '*' unescaped, so it is encoded by hand.
            result = URLEncoder.encode(prefix + pathElement, "UTF-8")
            .replace("%3A%2F%2F", "_")
            .replace("%2F", "_")
            .replace("*", "%2A");
            // keep the name within 255 characters, replacing the tail with a random UUID
            if (result.length() > 255 - extension.length()) {
                final String suffix = UUID.randomUUID().toString();
                result = result.substring(0, 255 - extension.length() - suffix.length()) + suffix;
            }
            // Drops one trailing underscore, such as one left by a URL ending in a slash.
            if (result.endsWith("_")) {
                result = result.substring(0, result.length() - 1);
            }

        } catch (final UnsupportedEncodingException e) {
            logger.fatal(() -> "Unsupported Encoding Exception " + e, e);
            // UTF-8 is always supported by the platform, so reaching here means the runtime itself
            // is broken.
            throw new AssertionError(e);
        }
        return result + extension;
    }


    /**
     * Given a list of files, this method will produce the shortest possible
     * path for them, i.e. it will strip out any common part of the paths (the "root", please excuse the pun).
     */
    public static List<String> getUnambigiousShortNames(final List<File> files) {
        logger.debug(() -> "Creating error sections for these files: " + files);

        // Maps each file name to the indexes of the files carrying it, so only names shared by two
        // or more files get longer titles.
        final Map<String, List<Integer>> filesGroupedByName = new HashMap<>();
        for (int i = 0; i < files.size(); i++) {
            final File file = files.get(i);
            final List<Integer> filesWithThisName = filesGroupedByName.computeIfAbsent(file.getName(), s -> new ArrayList<>());
            filesWithThisName.add(i);
        }
        // this is the answer we're creating in the method
        final List<String> ordinaryTitles = files.stream().map(File::getName).collect(Collectors.toList());
        // filtered to find where we need to correct...
        filesGroupedByName.values().stream().filter(m -> {
            if (m.size() > 1) {
                return true;
            }
            return false;
        }).forEach(s -> {
            final List<File> samenameFiles = s.stream().map(files::get).collect(Collectors.toList());
            logger.debug(() -> "Finding common root in the following paths:" +
                System.lineSeparator() + "\t" + StringUtils.join(samenameFiles, System.lineSeparator() + "\t"));

            final List<List<String>> filePathElements =
                samenameFiles.stream().map(SFFileUtils::splitPathElements).collect(Collectors.toList());
            // The shortest path's element count bounds the walk so get(i) stays in range for every
            // path in the group.
            final int smallestIndex =
                filePathElements.stream().map(List::size).sorted().findFirst().orElse(null);
            logger.debug(() -> "Smallest index: " + smallestIndex);

            final StringBuilder commonRoot = new StringBuilder();
            // Collects leading path elements equal across the whole group; e.g. /a/b/x.txt and
            // /a/c/x.txt share "", "a", giving root "/a/", so titles become b/x.txt and c/x.txt.
            for (int i = 0; i < smallestIndex; i++) {
                final Set<String> alternatives = new HashSet<>();
                for (final List<String> filePathComponents : filePathElements) {
                    alternatives.add(filePathComponents.get(i));
                }
                if (alternatives.size() == 1) {
                    commonRoot.append(alternatives.iterator().next()).append(File.separator);
                } else {
                    final int position = i;
                    logger.debug("Breaking at {}", position);
                    break;
                }
            }
            logger.debug(() -> "Common root to remove: " + commonRoot);
            final String toRemove = commonRoot.toString();

            for (final Integer i : s) {
                // replace removes every occurrence of the root string, not only the leading one.
                ordinaryTitles.set(i, files.get(i).getAbsolutePath().replace(toRemove, ""));
            }
        });

        logger.info(() -> "Unambiguous headings: " + ordinaryTitles);
        return ordinaryTitles;
    }

    /**
     * Sums file sizes under the path; unreadable entries are skipped, and an I/O failure returns
     * the total gathered so far.
     */
    public static long getSize(final File file) {
        final FileSizeVisitor visitor = new FileSizeVisitor();
        try {
            Files.walkFileTree(file.toPath(), visitor);
        } catch (final IOException e) {
            logger.warn(() -> "Exception calculating size: " + e, e);
        }
        return visitor.getTotalSize();
    }

    /*
     * Concats the given string with other strings and gives a correct path.
     */
    public static String concatPath(final String firstString, final String... moreStrings) {
        return Paths.get(firstString, moreStrings).toString();
    }

    private static final class FileSizeVisitor extends SimpleFileVisitor<Path> {
        private long totalSize = 0;

        public final long getTotalSize() {
            return totalSize;
        }

        @Override
        public final FileVisitResult postVisitDirectory(final Path path, final IOException exp) throws IOException {
            if (exp != null) {
                logger.debug(() -> "Exception traversing directory " + path.toAbsolutePath() + ", " + exp, exp);
            }
            return FileVisitResult.CONTINUE;
        }

        @Override
        public final FileVisitResult visitFileFailed(final Path path, final IOException exc) throws IOException {
            // the path could also be a directory or a link; it is skipped either way
            logger.debug(
                () -> "Couldn't visit " + path.toAbsolutePath() + " to determine size. It has been skipped. Reason: " +
                    exc, exc);
            return FileVisitResult.CONTINUE;
        }

        @Override
        public final FileVisitResult visitFile(final Path path, final BasicFileAttributes attrs)
        throws IOException {
            // Only regular visited entries add bytes; directories contribute nothing themselves.
            totalSize += attrs.size();
            return FileVisitResult.CONTINUE;
        }
    }

    /*
     * Delete on exit, with our ExitFileDeleter to guarantee deletion...
     */
    private static void scheduleDeleteOnExit(final File file) {
        // Files outside the allow list are never scheduled for exit deletion.
        if (isInAllowList(file.getAbsolutePath())) {
            ExitFileDeleter.forceDeleteOnExit(file);
        }
    }

    private static List<String> splitPathElements(final File file) {
        logger.debug(() -> "Getting path elements for " + file.getAbsolutePath());
        // The separator is quoted so a backslash on Windows is not taken as a regex escape. An
        // absolute Unix path yields an empty first element.
        final List<String> components =
            Arrays.asList(file.getAbsolutePath().split("\\Q" + File.separator + "\\E"));
        logger.debug(() -> "Components: " + components);
        return components;
    }

    private static boolean isInAllowList(final String path) {
        // Matching is a plain substring test, not a prefix test: an entry of "/tmp/temp" also
        // admits "/x/tmp/temp/y". An empty entry would admit every path.
        final boolean allowListed = allowList.stream().anyMatch(path::contains);
        if (!allowListed) {
            logger.error(() -> "Tried to delete " + path + " but not in allow list");
            logger.error(() -> "allow list: " + allowList);
        }
        return allowListed;
    }
}
