/*
 * Relays one export's callbacks to the client through the request writer and places the result at
 * destination. A single-file export arrives through onFileWritten and is moved to destination as a
 * file. A multi-file export arrives through onFileReady, and its tree is copied into destination
 * as a directory. In both cases the generated source is deleted on success and on I/O failure, and
 * the client receives the saved path or the error.
 */
package uk.co.mivotor.seospider.mcp.tools;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import uk.co.mivotor.seospider.mcp.export.ExportSupport;
import uk.co.mivotor.seospider.mcp.export.ReportListener;
import uk.co.mivotor.utils.utils.Progress;

/**
 * Receives an export's callbacks and relays them to the client: progress while it runs, then
 * where the export was saved, or an error.
 */
final class ExportDelivery implements ReportListener {
    private final RequestWriter handler;
    private final Path destination;

    ExportDelivery(RequestWriter handler, Path destination) {
        this.handler = handler;
        this.destination = destination;
    }

    @Override
    public final void onProgress(Progress start) {
        handler.sendApis(start);
    }

    @Override
    public final void onFileWritten(Path source, String message) {
        try {
            // An empty report is deleted rather than moved, so an existing file at destination is
            // left untouched.
            if (Files.size(source) == 0) {
                ExportSupport.deleteFile(source);
                handler.sendText("Report generated no data. No file was written to "
                        + destination.toAbsolutePath().normalize());
                return;
            }
            PathGuard.ensureParentDirectory(destination);
            // REPLACE_EXISTING overwrites an earlier export at the same destination.
            Files.move(source, destination, StandardCopyOption.REPLACE_EXISTING);
            handler.sendText(describeSavedExport(message, destination));
        } catch (IOException e) {
            ExportSupport.deleteFile(source);
            handler.sendError(ToolErrors.errorMessage(e));
        }
    }

    @Override
    public final void onFileReady(Path source, String message) {
        try {
            Path dest = destination;
            Path src = source;
            Files.createDirectories(dest);
            // Files.walk lists src itself first, which relativizes to an empty path and maps to
            // dest. It lists each directory before its contents, so every target's parent exists
            // before a copy.
            try (Stream<Path> walk = Files.walk(src)) {
                for (Path p : walk.toList()) {
                    Path target = dest.resolve(src.relativize(p));
                    if (Files.isDirectory(p)) {
                        Files.createDirectories(target);
                    } else {
                        Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
            // The generated export has been copied to the destination, so it can go.
            ExportSupport.deleteExportFile(source);
            handler.sendText(describeSavedExport(message, destination));
        } catch (IOException e) {
            ExportSupport.deleteExportFile(source);
            handler.sendError(ToolErrors.errorMessage(e));
        }
    }

    @Override
    public final void onStatus(String error) {
        handler.sendError(error);
    }

    private static String describeSavedExport(String message, Path destination) {
        return message + "\nExport saved to " + destination.toAbsolutePath().normalize();
    }
}
