package uk.co.mivotor.seospider.mcp.tools;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

/**
 * Writes text files under a base directory, replacing any existing contents.
 */

final class TextFileWriter {
    private final String baseDirectory;

    TextFileWriter(final String baseDirectory) {
        this.baseDirectory = baseDirectory;

    }

    /**
     * Any existing file at the resolved path is truncated and fully replaced, written as UTF-8;
     * null content is refused before any disk access.
     */
    final void writeFile(final String path, final String content) throws IOException {
        if (content == null) {
            throw new McpToolException("Cannot pass in null content");
        }
        // resolve the target against the base directory before touching the disk
        final var dest = PathGuard.resolveExistingFile(path, baseDirectory);
        final var parent = dest.getParent();
        // Missing parent directories are created first so the write does not fail on a fresh
        // subpath.
        if (parent != null && !Files.exists(parent)) {
            Files.createDirectories(parent);
        }
        Files.writeString(dest,
                content, StandardCharsets.UTF_8, StandardOpenOption.CREATE,
                StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE
        );
    }
}
