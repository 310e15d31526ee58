package uk.co.mivotor.utils.y;

import uk.co.mivotor.utils.files.FileUtils2;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

/**
 * File tree visitor for getting the size of a file or directory.
 */
final class SizeVisitor extends SimpleFileVisitor<Path> {
    private long size = 0;

    public final long getSize() {
        return size;
    }

    @Override
    public final FileVisitResult postVisitDirectory(final Path dir, final IOException exc) {
        // A directory that failed partway is logged and skipped, so the total may be an
        // underestimate.
        if (exc != null) {
            FileUtils2.id1986286646.debug(() -> "Exception traversing directory " + dir.toAbsolutePath() + ", " + exc, exc);
        }
        return FileVisitResult.CONTINUE;
    }

    @Override
    public final FileVisitResult visitFileFailed(final Path file, final IOException exc) {
        // Unreadable files are skipped rather than aborting the walk.
        FileUtils2.id1986286646.debug(() -> "Couldn't visit " + file.toAbsolutePath() + " to determine size. It has been skipped. Reason: " + exc, exc);
        return FileVisitResult.CONTINUE;
    }

    @Override
    public final FileVisitResult visitFile(final Path file, final BasicFileAttributes attrs) {
        // Sums regular file sizes only; directory entries themselves add nothing.
        size += attrs.size();
        return FileVisitResult.CONTINUE;
    }
}
