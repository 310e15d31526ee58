/*
 * Counts the size and number of files under a root that the ignore predicate lets through, for use
 * with Files.walkFileTree. An ignored directory is skipped as a whole, so nothing beneath it is
 * counted. The root itself is always entered, even if the predicate would match it.
 */
package uk.co.mivotor.utils.archive;

import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.function.Predicate;

final class FileSizeCounter extends SimpleFileVisitor<Path> {
	
	private final Path root;
    private final Predicate<Path> ignored;
    /**
     * getTotals hands out this same array rather than a copy.
     */
    private final long[]	totals = new long[2]; // 0: bytes, 1: files

    FileSizeCounter(
    		Path rootPath,
    		Predicate<Path> ignored) {
    	this.root = rootPath;
    	this.ignored = ignored;
    }
    
    private FileVisitResult skipIgnoredDirectory(Path path) {
    	
		FileVisitResult result = FileVisitResult.CONTINUE;
	
		if (!root.equals(path)) {
			if (ignored.test(path)) {
				result = FileVisitResult.SKIP_SUBTREE;
			}
		}
		
		return result;
	}

    private FileVisitResult countFile(
    		Path path, 
    		BasicFileAttributes attrs) {
    	
        // Each file is tested on its own; two included files of 100 and 250 bytes give totals of
        // {350, 2}.
        if (!ignored.test(path)) {
            totals[0] += attrs.size();
            totals[1]++;
        }
        
        return FileVisitResult.CONTINUE;
    }
    
    final long[] getTotals() { 
    	
    	return totals; 
    	
	}
    
    @Override
    public FileVisitResult visitFile(
    		Path path, 
    		BasicFileAttributes attrs) {
    	
    	return countFile(path, attrs);
	}

	@Override
    public FileVisitResult preVisitDirectory(
    		Path path, 
    		BasicFileAttributes attrs) {
		
		return skipIgnoredDirectory(path);
    }
}
