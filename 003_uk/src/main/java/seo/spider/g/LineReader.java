/*
 * Reads UTF-8 text from a stream into lines split only on '\n', stopping once the running
 * character count would pass the cap; the reader is closed on return.
 */
package seo.spider.g;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Deal with newlines when reading resources - stream and use up to the passed limit size
 */
public final class LineReader {
    public static List<String> readLines(final InputStream inputStream, final int limit) throws IOException {
        final List<String> lines = new ArrayList<>();
        // The cap is at least 1024 chars, so a limit of 500 still reads up to 1024.
        final int stopAt = Math.max(limit, 1024);

        try (final Reader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8)) {
            char[] buffer = new char[1024];
            int total = 0;
            int bytesRead;
            StringBuilder builder = new StringBuilder();

            // The count grows before the chunk is appended, so an overrunning chunk is dropped
            // whole: with limit 2000, two 1024-char reads keep only the first.
            while ((bytesRead = reader.read(buffer)) != -1 && (total += bytesRead) <= stopAt) {
                builder.append(buffer, 0, bytesRead);

                int newlineIndex;

                while ((newlineIndex = builder.indexOf("\n")) != -1) {
                    lines.add(builder.substring(0, newlineIndex));
                    builder.delete(0, newlineIndex + 1);
                }
            }

            // After an overrun, any unterminated tail is discarded too.
            if (!builder.isEmpty() && total <= stopAt) {
                lines.add(builder.toString());
            }
        }

        return lines;
    }
}
