package uk.co.mivotor.utils.export;

import java.io.OutputStreamWriter;

import lombok.SneakyThrows;

/**
 * Writes a UTF-8 byte order mark once, before the first data is written.
 */
final class Utf8BomWriter  {

    private final OutputStreamWriter writer;

    private boolean bomWritten = false;

    public Utf8BomWriter(final OutputStreamWriter writer) {
        this.writer = writer;
    }

    /**
     * Any number of calls write the mark only once.
     */
    @SneakyThrows
    final void writeBom() {
        if (!bomWritten) {
            // U+FEFF written through the UTF-8 stream comes out as the byte order mark.
            writer.write("\ufeff");
            bomWritten = true;
        }
    }
}
