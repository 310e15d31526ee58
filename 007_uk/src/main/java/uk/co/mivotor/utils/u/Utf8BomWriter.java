package uk.co.mivotor.utils.u;

import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Helper class for CSV/OpenCSV writers: ensures the BOM (byte order mark) is written exactly once
 * before any content.
 */
final class Utf8BomWriter {

    private final OutputStreamWriter writer;
    private boolean written = false;

    public Utf8BomWriter(OutputStreamWriter writer) {
        this.writer = writer;
    }

    /**
     * The flag makes repeated calls safe; the BOM is written once, on the first call only.
     */
    final void writeBom() throws IOException {
        if (!this.written) {
            // The BOM character is U+FEFF; encoded as UTF-8 it marks the file as UTF-8 for
            // spreadsheet programs.
            String bom = "\uFEFF";
            writer.write(bom);
            written = true;
        }
    }
}
