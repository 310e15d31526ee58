/*
 * During a Files.walkFileTree pass, gathers the paths that go into an archive: each directory and
 * file below the root that the ignore predicate does not match. Directories are added when first
 * entered, so each one appears in the list before its contents. An ignored directory hides its
 * whole subtree. Paths are appended in walk order to a list the caller supplies and reads
 * afterwards.
 */
package uk.co.mivotor.utils.archive;

import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nonnull;

final class IncludedFileCollector extends SimpleFileVisitor<Path> {
	
	private final Path root;
	private final Predicate<Path> ignored;
	/**
	 * Supplied by the caller; entries are only appended, never removed.
	 */
	private final List<Path> collected;
	
	public IncludedFileCollector(
			Path sourcePath,
			Predicate<Path> ignored,
			List<Path> collected) {
		this.root = sourcePath;
		this.ignored = ignored;
		this.collected = collected;
	}
	
	private FileVisitResult visitDirectory(@Nonnull Path path) {
		
		FileVisitResult result = FileVisitResult.CONTINUE;
			
		// The root itself is never collected; ignored directories are skipped entirely
		if (!root.equals(path)) {
			if (ignored.test(path)) {
				result = FileVisitResult.SKIP_SUBTREE;
			}
			else {
				collected.add(path);
			}
		}
		
		return result;
	}
	
	private FileVisitResult visitFileEntry(@Nonnull Path path) {
		
		// Collect every file that isn't ignored
		if (!ignored.test(path)) {
			collected.add(path);
		}
		
		return FileVisitResult.CONTINUE;
	}

	@Override
	public FileVisitResult visitFile(
		@Nonnull Path path, 
		@Nonnull BasicFileAttributes attrs) {
		return visitFileEntry(path);
	}

	@Override
	public FileVisitResult preVisitDirectory(
		@Nonnull Path path, 
		@Nonnull BasicFileAttributes attrs) {
		return visitDirectory(path);
	}
}
