package uk.co.mivotor.utils.updater;

import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.Arrays;

/**
 * Visitor to copy all files appearing in path of source directory into target directory
 *
 */
final class DirectoryCopier extends SimpleFileVisitor
{
 private Path target;
 private Path source;
 private CopyOption[] copyOptions;

 DirectoryCopier(final Path target, final Path source, final CopyOption... copyOptions)
 {
  this.target = target;
  this.source = source;
  this.copyOptions = copyOptions;
 }

 @Override
 public final FileVisitResult visitFile(final Object file, final BasicFileAttributes attributes)
		 throws IOException
 {
  final var path = (Path) file;
  // The file's position relative to source is kept under target, and copyOptions decide whether
  // existing files are replaced.
  // Symbolic links are copied as links rather than followed.
  final CopyOption[] linkOptions = Arrays.copyOf(copyOptions, copyOptions.length + 1);
  linkOptions[copyOptions.length] = LinkOption.NOFOLLOW_LINKS;
  Files.copy(path, target.resolve(source.relativize(path)),
		  attributes.isSymbolicLink() ? linkOptions : copyOptions);

  return FileVisitResult.CONTINUE;
 }

 @Override
 public final FileVisitResult preVisitDirectory(final Object dir, final BasicFileAttributes attributes)
		 throws IOException
 {
  final Path path = (Path) dir;
  // Runs before the files in the directory are visited, so their parent folder always exists at
  // copy time; the source root itself maps to target.
  Files.createDirectories(target.resolve(source.relativize(path)));
  return FileVisitResult.CONTINUE;
 }


}
