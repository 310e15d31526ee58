/*
 * File visitor that ArchiveExporter passes to Files.walkFileTree to fill a caller-owned list with
 * the paths to archive. The predicate is an exclusion test: true means leave the path out. Paths
 * are added in walk order, so each directory comes before its contents.
 */
package uk.co.mivotor.utils.archive;

import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nonnull;

final class PathCollector extends SimpleFileVisitor<Path>
{
	private final Path root;
	private final Predicate<Path> filter;
	private final List<Path> collected;
	
	public PathCollector (Path root, Predicate<Path> path, List<Path> collected)
	{
		this.root = root;
		this.filter = path;
		this.collected = collected;
	}
	
	@Override
	public final FileVisitResult visitFile (@Nonnull Path file, @Nonnull BasicFileAttributes attrs)
	{
		// A file is kept only when the exclusion predicate rejects it.
		if (!filter.test(file))
		{
			collected.add(file);
		}
		return FileVisitResult.CONTINUE;
	}
	
	@Override
	public final FileVisitResult preVisitDirectory (@Nonnull Path dir, @Nonnull BasicFileAttributes attrs)
	{
		FileVisitResult result = FileVisitResult.CONTINUE;
		// The walk root itself is never tested or listed, so a predicate that would exclude it
		// still lets its contents be visited.
		if (!root.equals(dir))
		{
			if (!filter.test(dir))
			{
				collected.add(dir);
			}
			else
			{
				// Skipping the subtree means nothing beneath an excluded directory is listed, even
				// files the predicate would accept.
				result = FileVisitResult.SKIP_SUBTREE;
			}
		}
		return result;
	}
	
}
