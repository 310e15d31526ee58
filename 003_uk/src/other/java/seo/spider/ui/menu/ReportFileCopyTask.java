/*
 * Copies the files behind the cached data entries that pass a filter from sourceDir to targetDir,
 * keeping the relative path produced by pathMapper. Progress goes to a CrawlSettings listener in a
 * fixed order: register, one publish per copied file, fail at most once, then finish exactly once.
 * cancel sets a flag that the copy loop checks before each file.
 */
package seo.spider.ui.menu;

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

import seo.spider.reports.CrawlSettings;
import seo.spider.spider.SpiderTaskUpdate;

import uk.co.mivotor.seospider.data.AbstractCacheableData;
import uk.co.mivotor.seospider.exports.ExportFailure;
import uk.co.mivotor.seospider.messages.Messages;
import uk.co.mivotor.seospider.upgrade.CancellationReason;
import uk.co.mivotor.utils.file.FileUtils2;
import uk.co.mivotor.utils.utils.Cancellable;
import uk.co.mivotor.utils.utils.NumberFormats;

public final class ReportFileCopyTask implements Cancellable {
    private static final Logger logger = LogManager.getLogger(ReportFileCopyTask.class);

    private final String reportName;
    private final Path sourceDir;
    private final Path targetDir;
    private final Predicate<AbstractCacheableData> filter;
    private final Function<AbstractCacheableData, String> pathMapper;
    private CrawlSettings progressListener;
    private final Map<String, AbstractCacheableData> dataByName;
    /**
     * Set by cancel and checked before each file, so a copy already in progress completes before
     * the loop stops.
     */
    private boolean cancelled;

    public ReportFileCopyTask(final String reportName, final Path sourceDir, final Path targetDir,
                              final Function<AbstractCacheableData, String> pathMapper,
                              final Predicate<AbstractCacheableData> filter,
                              final CrawlSettings progressListener,
                              final Map<String, AbstractCacheableData> dataByName) {
        this.reportName = reportName;
        this.sourceDir = sourceDir;
        this.targetDir = targetDir;
        this.pathMapper = pathMapper;
        this.filter = filter;
        this.progressListener = progressListener;
        this.dataByName = dataByName;
    }

    @Override
    public final void cancel() {
        this.cancelled = true;
    }

    public final void copyFiles() {
        // Only the map values are used. The keys play no part in the paths.
        List<AbstractCacheableData> files = dataByName.values().stream().filter(filter).toList();
        int size = files.size();
        int progress = 0;
        // Registers this task before any update is published.
        progressListener.register(this);
        for (int i = 0; i < size && !cancelled; i++) {
            final AbstractCacheableData data = files.get(i);

            final Path sourcePath = Path.of(pathMapper.apply(data));
            final Path source = sourceDir.resolve(sourcePath);
            // Skips an entry whose mapped path adds nothing to sourceDir, and any source file that
            // does not exist. Skipped entries do not advance progress, so with 10 matching entries
            // and 2 missing files the last update reads 8 of 10.
            if (source.equals(sourceDir) || !source.toFile().exists()) {
                continue;
            }
            final File sourceFile = source.toFile();

            try {
                // The counter advances and the update is published before the copy, so a failing
                // file is already counted.
                ++progress;
                int i1 = progress;
                progressListener.publish(new SpiderTaskUpdate(
                        Messages.format("report.exporting.progress",
                                NumberFormats.INTEGER.format(i1),
                                NumberFormats.INTEGER.format(size)),
                        progress, size));
                // The same relative path is resolved under targetDir, which mirrors the source
                // layout.
                final Path targetPath = targetDir.resolve(sourcePath);
                final File targetFile = targetPath.toFile();
                // Parent directories must exist before copyFile can write the target.
                FileUtils2.ensureDirectory(targetFile.getParent());
                FileUtils.copyFile(sourceFile, targetFile);
            } catch (IOException | IllegalArgumentException e) {
                logger.error(() -> reportName + " export failed, " + e, e);
                progressListener.fail(new ExportFailure(Messages.format("report.exporting.failed", sourceFile)));
                // The first failure is reported and stops all remaining copies. finish is still
                // called afterwards, on the non-cancelled branch.
                break;
            }
        }

        // The cancellation reason is sent only when cancel was called. Every other ending,
        // including a failure, uses the plain finish call.
        if (cancelled) {
            progressListener.finish(CancellationReason.USER_CANCELLED);
        } else {
            progressListener.finish("");
        }
    }
}
