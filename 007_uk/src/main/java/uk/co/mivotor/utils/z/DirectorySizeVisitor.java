package uk.co.mivotor.utils.z;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

/**
 * A {@link java.nio.file.FileVisitor FileVisitor} that totals the size of files as it visits them.
 */
final class DirectorySizeVisitor extends SimpleFileVisitor<Path> {
    private long totalSize = 0;

    private FileVisitResult addSize(final BasicFileAttributes attrs) {
        totalSize += attrs.size();
        return FileVisitResult.CONTINUE;
    }

    private static FileVisitResult logFileFailure(final Path file, final IOException exc) {
        FileHelper.LOG.debug(() -> "Couldn't visit " + file.toAbsolutePath() + " to determine size. It has been skipped. Reason: " + exc, exc);
        return FileVisitResult.CONTINUE;
    }

    private static FileVisitResult logDirectoryFailure(final Path dir, final IOException exc) {
        if (null != exc) {
            FileHelper.LOG.debug(() -> "Exception traversing directory " + dir.toAbsolutePath() + ", " + exc, exc);
        }
        return FileVisitResult.CONTINUE;
    }

    public final long getTotalSize() {
        return totalSize;
    }

    @Override
    public final FileVisitResult postVisitDirectory(final Path dir, final IOException exc) {
        return logDirectoryFailure(dir, exc);
    }

    @Override
    public final FileVisitResult visitFileFailed(final Path file, final IOException exc) {
        return logFileFailure(file, exc);
    }

    @Override
    public final FileVisitResult visitFile(final Path file, final BasicFileAttributes attrs) {
        return addSize(attrs);
    }
}
