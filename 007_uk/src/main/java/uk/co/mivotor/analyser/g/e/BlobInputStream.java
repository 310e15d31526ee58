/*
 * Presents a QuotedFieldReader's log lines as a byte stream of JSON objects, one object per line,
 * each followed by a newline. The keys come from the header line or are generated as "Field1",
 * "Field2" and so on. Construction asks LogTypeDetector which columns hold JSON, then resolves the
 * keys, moving the reader past the keys line if there is one. read() then refills an internal
 * buffer one log line at a time and returns -1 once the reader is exhausted.
 */
package uk.co.mivotor.analyser.g.e;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.stream.IntStream;

final class BlobInputStream extends InputStream {
    private final List<String> keys;
    /**
     * Column indexes whose values are inserted as raw JSON objects instead of quoted strings.
     */
    private final List<Integer> multiBlobColumns;
    private final LogReader reader;
    /**
     * Bytes of the current line's JSON object; null before the first fill and after the reader
     * runs out. bufferPos indexes the next byte to return.
     */
    private byte[] buffer;
    private int bufferPos;

    BlobInputStream(final File sourceFile, final QuotedFieldReader reader) {
        this.reader = reader;
        this.multiBlobColumns = uk.co.mivotor.analyser.g.LogTypeDetector.jsonFieldIndexes(sourceFile, reader::tokenizer);
        this.keys = resolveKeys();
    }

    @Override
    public final int read() throws IOException {
        // Refills when nothing is loaded yet or when every byte of the current line has been
        // returned.
        if (buffer == null || bufferPos == buffer.length) {
            fillBuffer();
        }

        int ch = -1;
        if (buffer != null) {
            // Masking turns the signed byte into 0..255, so the byte 0xFF comes back as 255 and
            // not as -1, which would read as end of stream.
            ch = buffer[bufferPos++] & 0xFF;
        }

        return ch;
    }

    @Override
    public final void close() throws IOException {
        super.close();
        // Closing the stream also closes the reader it wraps.
        reader.close();
    }

    private void fillBuffer() throws IOException {
        bufferPos = 0;

        final var line = reader.nextLine();
        if (line != null) {
            if (line.tokenCount() == keys.size()) {
                StringBuilder sb = new StringBuilder();
                sb.append("{");

                // Example: for keys [a, b] and tokens [x, {"k":1}], with column 1 a JSON column,
                // this builds {"a":"x","b":{"k":1}} plus a newline.
                for (int i = 0; i < line.tokenCount(); i++) {
                    sb.append("\"").append(keys.get(i)).append("\":");

                    final var token = line.tokens().get(i);
                    if (multiBlobColumns.contains(i)) {
                        final var isJsonString = token.startsWith("{") && token.endsWith("}");
                        // A JSON column whose value is not wrapped in braces is written as an
                        // empty object {}.
                        sb.append(isJsonString ? token : "{}");
                    } else {
                        sb.append("\"").append(escapeQuotes(token)).append("\"");
                    }

                    sb.append(",");
                }

                // Drops the comma left after the last field before closing the object.
                sb.deleteCharAt(sb.length() - 1).append("}\n");
                // getBytes() with no argument encodes with the platform default charset.
                buffer = sb.toString().getBytes();
            } else {
                throw new IOException("lineTokens.size():" + line.tokenCount() + " != " + "mKeys.size():" + keys.size());
            }
        } else {
            // A null buffer makes read() return -1, and the next read() asks the reader again.
            buffer = null;
        }
    }

    private static String escapeQuotes(String input) {
        return input.replace("\"", "\\\"");
    }

    /**
     * The first KEYS_LINE among the reader's buffered lines supplies the keys; without one, names
     * are generated from the log lines.
     */
    private List<String> resolveKeys() {
        List<String> keys;
        final var maybeKeys = reader
                .linesOfType(LineType.KEYS_LINE)
                .stream()
                .map(LineTokens::tokens)
                .findFirst();
        if (maybeKeys.isPresent()) {
            // Read past the keys line in the reader.
            reader.nextLine();
            keys = maybeKeys.get();
        } else {
            keys = defaultKeys();
        }
        return keys;
    }

    private List<String> defaultKeys() {
        final var lineToKeys = reader.linesOfType(LineType.LOG_LINE);
        // The token count comes from the first buffered log line, so 3 tokens give Field1, Field2
        // and Field3. With no log line buffered, get(0) throws IndexOutOfBoundsException.
        final var tokenCount = lineToKeys.get(0).tokens().size();
        return IntStream.range(1, tokenCount + 1)
                .boxed()
                .map(i -> "Field" + i)
                .toList();
    }
}
