/*
 * Copies a directory tree by mirroring each path relative to the source under the target. For
 * example, with source "m/A.app" and target "d/A.app", the file "m/A.app/Contents/Info" becomes
 * "d/A.app/Contents/Info". Note the constructor takes the target before the source.
 */
package uk.co.mivotor.utils.appupdater2;

import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

final class DirectoryCopyVisitor extends SimpleFileVisitor<Path>
{
	private Path target;
	private Path source;
	private CopyOption[] copyOptions;

	DirectoryCopyVisitor(Path target, Path source, CopyOption[] copyOptions)
	{
		this.target = target;
		this.source = source;
		this.copyOptions = copyOptions;
	}

	@Override
	public final FileVisitResult visitFile(Path sourceFile, BasicFileAttributes attrs) throws IOException
	{
		var targetFile = target.resolve(source.relativize(sourceFile));
		Files.copy(sourceFile, targetFile, copyOptions);
		return FileVisitResult.CONTINUE;
	}

	@Override
	public final FileVisitResult preVisitDirectory(Path sourceDir, BasicFileAttributes attrs) throws IOException
	{
		// Directories are created before their files are visited. The root relativizes to an empty
		// path, so it maps to the target itself, and createDirectories accepts a target that
		// already exists.
		Path targetDir = target.resolve(source.relativize(sourceDir));
		Files.createDirectories(targetDir);
		return FileVisitResult.CONTINUE;
	}
}
