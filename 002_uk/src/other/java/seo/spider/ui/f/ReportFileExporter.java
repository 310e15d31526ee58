/*
 * The export copies one file per matching record. It filters the record map, resolves each
 * record's relative path under `sourceDir`, skips empty or missing paths, and copies the file to
 * the same relative path under `targetDir`. Progress, the first failure and the final outcome are
 * reported to the listener. `cancel` can be called while the export runs and stops the loop before
 * the next file.
 */
package seo.spider.ui.f;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.g.id489604646;
import seo.spider.g.id852156982;
import seo.spider.spider.id1524435892;

import uk.co.mivotor.seospider.data.id995128248;
import uk.co.mivotor.utils.utils.id1822181302;
import uk.co.mivotor.utils.utils.id762949364;

/**
 * Copies the files associated with the filtered records from a source directory to a target directory.
 */
public final class ReportFileExporter implements id762949364 {

    /** Log4j2 logger set up for this class. */
    private static final Logger LOG = LogManager.getLogger(ReportFileExporter.class);

    private final String exportName;
    private final Function<id995128248, String> pathProvider;
    private final Path sourceDir;
    private final Path targetDir;
    private final Map<String, id995128248> records;
    private final Predicate<id995128248> filter;
    /**
     * Set by `cancel` and checked before each file, so a file already being copied is finished
     * before the loop stops.
     */
    private boolean cancelled;
    private id489604646 listener;

    public ReportFileExporter(
            final String exportName,
            final Path sourceDir,
            final Path targetDir,
            final Function<id995128248, String> pathProvider,
            final Predicate<id995128248> filter,
            final id489604646 listener,
            final Map<String, id995128248> records) {
        this.exportName = exportName;
        this.sourceDir = sourceDir;
        this.targetDir = targetDir;
        this.pathProvider = pathProvider;
        this.filter = filter;
        this.listener = listener;
        this.records = records;
    }

    @Override
    public void cancel() {
        cancelled = true;
    }

    public void export() {
        final List<id995128248> visitRecords = records.values()
                .stream()
                .filter(filter)
                .toList();

        final int size = visitRecords.size();
        int exportedFiles = 0;
        // Passes this exporter to the listener before any copying starts.
        listener.id1986286646(this);
        for (int i = 0; i < size && !cancelled; i++) {
            final id995128248 visitRecord = visitRecords.get(i);
            final Path relativePath = Path.of(pathProvider.apply(visitRecord));
            final Path sourcePath = sourceDir.resolve(relativePath);
            // An empty relative path resolves to `sourceDir` itself, so records whose provider
            // returns `""` are skipped, as are records whose file does not exist.
            if (sourcePath.equals(sourceDir) || !sourcePath.toFile().exists()) {
                continue;
            }
            final File source = sourcePath.toFile();
            try {
                // Counts the files attempted, while `size` includes skipped records. With 10
                // matches and 2 missing files, progress stops at 8 of 10.
                exportedFiles++;
                listener.id1986286646(new id1524435892(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.exporting.progress",
                                id1822181302.id142006137.format(exportedFiles),
                                id1822181302.id142006137.format(size)),
                        exportedFiles,
                        size));

                final File target = targetDir.resolve(relativePath).toFile();
                // Creates the target's parent directory first, so nested relative paths can be
                // copied.
                uk.co.mivotor.utils.y.id499292051.id142006137(target.getParent());
                FileUtils.copyFile(source, target);
            } catch (IOException | IllegalArgumentException e) {
                LOG.error(() -> exportName + " export failed, " + e, e);
                listener.id1986286646(new id852156982(
                        uk.co.mivotor.seospider.w.id1986286646.id1986286646("report.exporting.failed", source)));
                break;
            }
        }
        // Only one of these final calls is made, depending on whether the run was cancelled.
        if (cancelled) {
            listener.id1986286646(uk.co.mivotor.seospider.l.id406866189.id1986286646_2);
        } else {
            listener.id1986286646("");
        }
    }
}
