/*
 * Runs a custom summary export of the arguments, using the stored exporter options and output
 * directory, then calls the completion callback. The callback runs only when the export returns
 * without throwing, and a ConfigException from the callback leaves execute unchanged.
 */
package uk.co.mivotor.seospider.cli.action;

import java.util.List;

import seo.spider.ui.AbstractBulkExporter;
import uk.co.mivotor.seospider.exports.ExportProcessor;
import uk.co.mivotor.utils.startup2.ConfigException;
import uk.co.mivotor.utils.progress.ThrowingRunnable;

public final class ExportCommand implements Task2 {
    private final AbstractBulkExporter exportOptions;
    private final String outputDir;
    private final ThrowingRunnable<ConfigException> onComplete;

    public ExportCommand(AbstractBulkExporter exportOptions, String outputDir, ThrowingRunnable<ConfigException> onComplete) {
        this.exportOptions = exportOptions;
        this.outputDir = outputDir;
        this.onComplete = onComplete;
    }

    @Override
    public final void execute(List<String> args) {
        ExportProcessor.exportCustomSummary(args, exportOptions, outputDir);
        onComplete.call();
    }
}
