/*
 * Contract for an export: an optional start hook, exporting to a listener filtered by field names,
 * describing outputs, and closing.
 */
package uk.co.mivotor.seospider.mcp.export;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Set;

public interface ExportWriter {

    default void onStart() {}

    void export(ReportListener reportListener, String crawlSessionId, Set<String> fieldNames);

    String describe(Path path) throws IOException;

    void close();
}
