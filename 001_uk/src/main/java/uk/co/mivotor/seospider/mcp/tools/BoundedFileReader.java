package uk.co.mivotor.seospider.mcp.tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Reads a page of lines from a text file, refusing to buffer more than a byte budget.
 */
final class BoundedFileReader {

    private final long maxBytes;

    BoundedFileReader(final long maxBytes) {
        this.maxBytes = maxBytes;
    }

    /**
     * Returns up to {@code limit} lines of {@code source} starting after {@code skip} lines. A line that would carry
     * the response past the byte budget raises before it is buffered.
     */
    final String readLines(final Path source, final long skip, final long limit) throws IOException {
        final StringBuilder output = new StringBuilder();
        try (BufferedReader reader = Files.newBufferedReader(source)) {
            long skipped = 0L;
            // Stops early at end of file, so a skip past the last line yields an empty result.
            while (skipped < skip && reader.readLine() != null) {
                skipped++;
            }
            long returned = 0L;
            long emitted = 0L;
            String line;
            // A limit of zero or less returns an empty string without reading further.
            while (emitted < limit && (line = reader.readLine()) != null) {
                // Counts UTF-8 bytes plus one for the appended newline; "héllo" costs 7.
                final long bytes = line.getBytes(StandardCharsets.UTF_8).length + 1;
                // Checked before appending, so the output never exceeds maxBytes; a single line
                // larger than the budget fails even on its own.
                if (returned + bytes > maxBytes) {
                    throw new McpToolException("Limit exceeded: this file is larger than the maximum response size " +
                            "of " + maxBytes + " bytes. Read it in pages using the 'skip" +
                            "' and 'limit' arguments.");
                }
                returned += bytes;
                emitted++;
                output.append(line).append("\n");
            }
        } catch (CharacterCodingException ex) {
            // The file could not be decoded as UTF-8.
            throw new McpToolException("File is not valid UTF-8 text so cannot be read as text: '" +
                    source.getFileName() + "'", ex);
        }
        return output.toString();
    }
}
