/*
 * Writes a UTF-8 byte order mark to a shared writer, at most once per instance.
 */
package uk.co.mivotor.utils.report;

import java.io.OutputStreamWriter;

import lombok.SneakyThrows;

final class Utf8BomWriter {
    private final OutputStreamWriter writer;
    private boolean bomWritten = false;

    public Utf8BomWriter(final OutputStreamWriter writer) {
        this.writer = writer;
    }

    @SneakyThrows
    final void writeBomOnce() {
        if (!bomWritten) {
            writer.write("\ufeff");
            bomWritten = true;
        }
    }
}
