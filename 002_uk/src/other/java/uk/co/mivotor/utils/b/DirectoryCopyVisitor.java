/*
 * Copies a directory tree as a file-tree walk visitor. Each visited path is made relative to
 * source and resolved against target. Directories are created before their contents, and files are
 * copied with the given options.
 */
package uk.co.mivotor.utils.b;

import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

final class DirectoryCopyVisitor extends SimpleFileVisitor<Path> {

   private Path source;
   private Path target;
   private CopyOption[] options;

   /**
    * Target comes before source here, which is the reverse of the field order, so callers must
    * pass them in this order.
    */
   DirectoryCopyVisitor(final Path target, final Path source, final CopyOption[] options) {
      super();
      this.target = target;
      this.source = source;
      this.options = options;
   }

   @Override
   public final FileVisitResult visitFile(final Path file, final BasicFileAttributes attrs) throws IOException {
      // With source /a, the file /a/x/y.txt is copied to target/x/y.txt. Without REPLACE_EXISTING
      // in options, an existing file there makes Files.copy throw.
      final Path newPath = target.resolve(source.relativize(file));
      Files.copy(file, newPath, options);
      return FileVisitResult.CONTINUE;
   }

   @Override
   public final FileVisitResult preVisitDirectory(final Path dir, final BasicFileAttributes attrs) throws IOException {
      // For the walk's root, relativize yields an empty path, so the target itself is created.
      // createDirectories does not fail on directories that already exist.
      final Path newPath = target.resolve(source.relativize(dir));
      Files.createDirectories(newPath);
      return FileVisitResult.CONTINUE;
   }
}
