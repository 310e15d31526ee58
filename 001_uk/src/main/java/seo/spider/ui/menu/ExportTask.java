/*
 * Copies the files behind selected link records from a source directory to the same relative paths
 * under a target directory, reporting to a ReportVisitor. export keeps the records that pass the
 * predicate and whose related ids contain typeIndex. Each record is mapped to a relative path, and
 * the file is copied only if it exists, with its parent directories created first. The listener
 * receives the task itself, then one TaskUpdate per copy, a FailureMessage on the first error
 * (which ends the loop), and finally either CancelReason.USER_CANCELLED or an empty string. cancel
 * only sets a flag that the loop checks before each record.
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

import seo.spider.reports.ReportVisitor;
import seo.spider.spider.TaskUpdate;

import uk.co.mivotor.seospider.data.AbstractLink;
import uk.co.mivotor.seospider.dbupgrade.CancelReason;
import uk.co.mivotor.seospider.exports.FailureMessage;
import uk.co.mivotor.seospider.i18n.Messages;
import uk.co.mivotor.utils.files.FileUtils2;
import uk.co.mivotor.utils.utils.Cancellable;
import uk.co.mivotor.utils.utils.NumberFormat;

/**
 * Exports matching records to a target directory
 */
public final class ExportTask implements Cancellable {
    private static final Logger LOGGER = LogManager.getLogger(ExportTask.class);

    private final String name;

    private final Function<AbstractLink, String> pathMapper;

    private final int typeIndex;

    private final Map<String, AbstractLink> items;

    private final Path targetDir;

    private final Predicate<AbstractLink> filter;

    private final Path sourceDir;

    private ReportVisitor listener;

    private boolean cancelled;

    public ExportTask(String name, Path sourceDir, Path targetDir, Function<AbstractLink, String> pathMapper, Predicate<AbstractLink> filter, ReportVisitor listener, Map<String, AbstractLink> items, int typeIndex) {
        this.name = name;
        this.sourceDir = sourceDir;
        this.targetDir = targetDir;
        this.pathMapper = pathMapper;
        this.filter = filter;
        this.listener = listener;
        this.items = items;
        this.typeIndex = typeIndex;
    }

    @Override
    public void cancel() {
        this.cancelled = true;
    }

    /**
     * Saves the matching records to the target directory
     */
    public void export() {
        // Filtering happens once, up front, so total is fixed before copying starts; records are
        // processed in the map's value iteration order.
        var recs = items
                .values()
                .stream()
                .filter(filter)
                .filter(rec -> rec.getRelatedIds().contains(typeIndex))
                .toList();

        int total = recs.size();
        int updates = 0;

        listener.visit(this);

        // Cancellation is checked only between records; a copy already in progress runs to
        // completion.
        for (int i = 0; i < total && !cancelled; i++) {
            var rec = recs.get(i);

            var relative = Path.of(pathMapper.apply(rec));

            var source = sourceDir.resolve(relative);

            if (source.equals(sourceDir)) {
                // An empty relative path resolves to the source directory itself
                continue;
            }

            // Missing files are skipped without counting, so progress can end below total: with
            // records A, B and C where B's file is missing, the messages read 1 of 3 and 2 of 3.
            if (!source.toFile().exists()) {
                continue;
            }

            var file = source.toFile();

            try {
                // updates is pre-incremented, so the first message reports 1 rather than 0.
                listener.visit(new TaskUpdate(Messages.translate("report.exporting.progress", NumberFormat.USER.format(++updates), NumberFormat.USER.format(total)), updates, total));

                var destination = targetDir.resolve(relative).toFile();

                // The parent directory is created first so that relative paths with subdirectories
                // can be copied into an empty target.
                FileUtils2.createDirectory(destination.getParent());

                FileUtils.copyFile(file, destination);
            } catch (IOException | IllegalArgumentException ioe) {
                LOGGER.error(() -> name + " export failed, " + ioe, ioe);
                listener.visit(new FailureMessage(Messages.translate("report.exporting.failed", file)));
                break;
            }
        }

        // After a failure the final message is still the empty string, unless cancel was also
        // called.
        if (cancelled) {
            listener.visit(CancelReason.USER_CANCELLED);
        } else {
            listener.visit("");
        }
    }
}
