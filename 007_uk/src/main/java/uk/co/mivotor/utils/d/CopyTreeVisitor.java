/*
 * File-tree visitor, for use with Files.walkFileTree, that copies a tree from source into target.
 * Each visited directory, the start directory included, is created under target at the same
 * relative path before its entries. Each file is then copied there with the stored CopyOptions. An
 * IOException from either step ends the walk.
 */
package uk.co.mivotor.utils.d;

import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;

final class CopyTreeVisitor extends SimpleFileVisitor<Path> {
    private Path target;
    private Path source;
    private CopyOption[] options;

    CopyTreeVisitor(final Path target,
            final Path source,
            final CopyOption[] options) {
        super();
        this.target = target;
        this.source = source;
        this.options = options;
    }

    @Override
    public final FileVisitResult preVisitDirectory(final Path child,
            final BasicFileAttributes attrs) throws IOException {
        return createTargetDirectory(child);
    }

    @Override
    public final FileVisitResult visitFile(final Path file,
            final BasicFileAttributes attrs) throws IOException {
        return copyFile(file);
    }

    private FileVisitResult createTargetDirectory(final Path child) throws IOException {
        // For example, with source /a, target /t and child /a/b/c, the result is /t/b/c, and the
        // source root maps to /t itself.
        final Path targetpath = target.resolve(source.relativize(child));
        Files.createDirectories(targetpath);
        return FileVisitResult.CONTINUE;
    }

    private FileVisitResult copyFile(final Path child) throws IOException {

        final Path targetpath = target.resolve(source.relativize(child));

        // Whether an existing target file is replaced or raises FileAlreadyExistsException depends
        // on the options passed in.
        Files.copy(child, targetpath, options);
        return FileVisitResult.CONTINUE;
    }
}
