/*
 * Adds the size of each file visited by Files.walkFileTree to the first slot of an array the
 * caller supplies.
 */
package uk.co.mivotor.utils.archive;

import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

final class TotalSizeVisitor extends SimpleFileVisitor<Path> {
	/**
	 * The caller keeps this array and reads the total from index 0 after the walk.
	 */
	private long[] totals;
	
	TotalSizeVisitor(long[] totalArray) {
		totals = totalArray;
	}
	
	private FileVisitResult addSize(BasicFileAttributes attrs) {
		totals[0] += attrs.size();
		return FileVisitResult.CONTINUE;
	}

	@Override
	public FileVisitResult visitFile(
			Path file, 
			BasicFileAttributes attrs) {
		
		return addSize(attrs);
	}
}
