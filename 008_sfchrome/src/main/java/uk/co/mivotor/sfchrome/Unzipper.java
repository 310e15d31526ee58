/*
 * Extracts every entry of a zip archive into a directory by mounting the archive as a NIO zip file
 * system and walking it from its root. Each entry path is rebuilt under the target directory,
 * checked to stay inside it, then copied. The copy is marked executable for all users when the
 * archive recorded any execute bit. Any failure, including a rejected path, is rethrown as an
 * IOException naming the zip.
 */
package uk.co.mivotor.sfchrome;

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

public class Unzipper {
  public void unzip(File zipfile, File directory) throws IOException {
    Path targetDir = directory.toPath().toAbsolutePath().normalize();

    // The cast selects the overload taking a ClassLoader; null limits the lookup to installed
    // providers, which include the zip one.
    try (FileSystem zipFs = FileSystems.newFileSystem(zipfile.toPath(), (ClassLoader) null)) {
      Path root = zipFs.getPath("/");

      try (Stream<Path> stream = Files.walk(root)) {
        stream.forEach(source -> {
          try {
            processZipEntry(source, root, targetDir);
          } catch (IOException e) {
            throw new UncheckedIOException(e);
          }
        });
      }
    } catch (Exception e) {
      throw new IOException("Failed to unzip " + zipfile, e);
    }
  }

  private void processZipEntry(Path source, Path root, Path targetDir) throws IOException {
    if (source.equals(root)) {
      return;
    }

    Path targetFile = resolveTargetPath(source, root, targetDir);

    // startsWith compares whole path elements: an entry "../x" normalises to the parent of
    // targetDir plus "x" and is rejected, and "/out2" never counts as inside "/out".
    if (!targetFile.startsWith(targetDir)) {
      throw new IOException("Malicious path traversal entry detected, targetFile: " + targetFile + ", targetDir: " + targetDir);
    }

    // A directory entry whose target does not exist yet reaches Files.copy, which creates an empty
    // directory; the pre-order walk means parents are visited before their children.
    if (!Files.isDirectory(targetFile)) {
      copyFileWithPermissions(source, targetFile);
    }
  }

  private Path resolveTargetPath(Path source, Path root, Path targetDir) {
    // Converted to a string because a zip-file-system Path cannot be resolved against a
    // default-file-system Path.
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
      // Passing false for ownerOnly grants execute permission to every user, not just the owner.
      boolean success = targetFile.toFile().setExecutable(true, false);
      if (!success) {
        throw new IOException("Failed to setExecutable for: " + targetFile);
      }
    }
  }

  @SuppressWarnings("unchecked")
  private boolean isExecutable(Path source) throws IOException {
    // The zip file system exposes the Unix permissions stored in the archive entry.
    Set<PosixFilePermission> perms = (Set<PosixFilePermission>) Files.getAttribute(source, "zip:permissions");

    boolean isExecutable = false;
    if (perms != null) {
      isExecutable = perms.contains(PosixFilePermission.OWNER_EXECUTE)
              || perms.contains(PosixFilePermission.GROUP_EXECUTE)
              || perms.contains(PosixFilePermission.OTHERS_EXECUTE);
    }
    return isExecutable;
  }
}
