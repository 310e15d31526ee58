/*
 * Extracts a zip archive into a directory by opening it as a zip FileSystem, walking every entry
 * from its root, mapping each to a normalized path under the target and rejecting any that would
 * land outside it. Entries whose target is not already a directory are copied, replacing existing
 * files, and are then marked executable if their zip permissions carry any execute bit. Every
 * failure, including a rejected entry, surfaces as a single IOException naming the zip file.
 */
package uk.co.mivotor.sfnode;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Set;
import java.util.stream.Stream;

/**
 * An implementation of a "unzipper", which extracts
 * a zip file to a target location, also respecting executable permissions for Linux/macOS.
 */
public class Unzipper {

    /**
     * Unzips the given file to a target directory.
     */
    public void unzip(File zipfile, File directory) throws IOException {
        Path targetDir = directory.toPath().toAbsolutePath().normalize();
        // The cast selects the ClassLoader overload of newFileSystem, since a bare null would be
        // ambiguous.
        try (FileSystem zipFs = FileSystems.newFileSystem(zipfile.toPath(), (ClassLoader) null)) {
            Path root = zipFs.getPath("/");
            try (Stream<Path> stream = Files.walk(root)) {
                stream.forEach((Path source) -> {
                    try {
                        processZipEntry(source, root, targetDir);
                    } catch (IOException e) {
                        // The lambda cannot throw checked exceptions, so the IOException is
                        // wrapped here and rewrapped by the catch below.
                        throw new UncheckedIOException(e);
                    }
                });
            }
        } catch (Exception e) {
            throw new IOException("Failed to unzip " + zipfile, e);
        }
    }

    private void processZipEntry(Path source, Path root, Path targetDir) throws IOException {
        // The root maps to targetDir itself, so it is skipped.
        if (!source.equals(root)) {
            // remove leading /
            Path targetFile = resolveTargetPath(source, root, targetDir);
            // make sure we are still in the target dir (path traversal / zip slip)
            if (!targetFile.startsWith(targetDir)) {
                throw new IOException("Malicious path traversal entry detected, targetFile: " + targetFile + ", targetDir: " + targetDir);
            }
            // This checks the file on disk, not the entry, so an existing target directory is left
            // as it is.
            if (!Files.isDirectory(targetFile)) {
                copyFileWithPermissions(source, targetFile);
            }
        }
    }

    private Path resolveTargetPath(Path source, Path root, Path targetDir) {
        // Relativizing drops the leading slash. For example, with targetDir /opt/lib, entry
        // /a/../../x becomes a/../../x, which normalizes to /opt/x and fails the startsWith check.
        String relativePath = root.relativize(source).toString();
        return targetDir.resolve(relativePath).normalize();
    }

    private void copyFileWithPermissions(Path source, Path targetFile) throws IOException {
        ensureParentDirectory(targetFile);
        copyFile(source, targetFile);
        applyExecutablePermission(source, targetFile);
    }

    private void ensureParentDirectory(Path targetFile) throws IOException {
        Path parent = targetFile.getParent();
        if (parent != null) {
            Files.createDirectories(parent);
        }
    }

    private void copyFile(Path source, Path targetFile) throws IOException {
        Files.copy(source, targetFile, StandardCopyOption.REPLACE_EXISTING);
    }

    private void applyExecutablePermission(Path source, Path targetFile) throws IOException {
        if (isExecutable(source)) {
            // Passing false for ownerOnly grants execute to everyone, not just the owner.
            boolean success = targetFile.toFile().setExecutable(true, false);
            if (!success) {
                throw new IOException("Failed to setExecutable for: " + targetFile);
            }
        }
    }

    /**
     * Check if the file is executable in the zip archive.
     *
     * @param source A path to a file that is being checked.
     * @return true if the file is executable.
     */
    private boolean isExecutable(Path source) throws IOException {
        @SuppressWarnings("unchecked")
        Set<PosixFilePermission> perms = (Set<PosixFilePermission>) Files.getAttribute(source, "zip:permissions");
        // A null permission set is treated as not executable.
        boolean isExecutable = false;
        if (perms != null) {
            isExecutable = perms.contains(PosixFilePermission.OWNER_EXECUTE)
                    || perms.contains(PosixFilePermission.GROUP_EXECUTE)
                    || perms.contains(PosixFilePermission.OTHERS_EXECUTE);
        }
        return isExecutable;
    }

}
