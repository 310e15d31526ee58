/*
 * Exports the application's log files into a zip in command-line mode and then exits the process.
 * exportLogs configures logging, bootstraps the application to obtain its AppInfo, picks the
 * output file and passes it to doExport, whose result becomes the exit status.
 */
package uk.co.mivotor.seospider.cli;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.ui.SpiderPaths;
import seo.spider.urls.WebsiteUrls;

import uk.co.mivotor.seospider.scheduler.history.events.ScheduleHistoryLogger;
import uk.co.mivotor.utils.boostrap.Bootstrap;
import uk.co.mivotor.utils.logging.LogConfig;
import uk.co.mivotor.utils.utils.AppInfo;
import uk.co.mivotor.utils.utils.LogZipWriter;
import uk.co.mivotor.utils.utils.ProductDirs;

public final class LogExporter {
    static final Logger logger = LogManager.getLogger(LogExporter.class);

    public final void exportLogs(List<String> args) {
        var productDirs = ProductDirs.create();
        var productPath = productDirs.getProductDir();

        LogConfig.INSTANCE.configure(List.of("Logger"));
        var bootstrapResult = Bootstrap.startApplication(
            ScheduleHistoryLogger.getLoggingName(),
            productDirs,
            SpiderPaths.forPath(productPath), WebsiteUrls.getPrivacyUrl());

        // The first argument is taken as a directory; when it is missing, null or empty, the
        // product directory is used instead. For example, ["exports"] gives
        // exports/seospider_logs.zip.
        String output = args.isEmpty() || args.getFirst() == null || args.getFirst().isEmpty()
            ? productPath.resolve("seospider_logs.zip").toString()
            : Path.of(args.getFirst()).resolve("seospider_logs.zip").toString();

        boolean status = doExport(bootstrapResult.getAppInfo(), output);

        // Exit code 0 on success and 1 on any failure; the process ends here.
        System.exit(status ? 0 : 1);
    }

    private static boolean doExport(AppInfo appInfo, String output) {
        var zipWriter = new LogZipWriter(appInfo, new SpiderLogListener());
        boolean result = false;
        try {
            // get() blocks until the export finishes; any exception it throws leaves result false.
            result = zipWriter.export(new File(output)).get();
            if (result) logger.info("Logs exported to: {}", output);
            else logger.error("Failed to export logs to: {}", output);
        } catch (Exception e) {
            logger.error("Error exporting logs: {}", e.getMessage(), e);
        }
        return result;
    }
}
