/*
 * Command-line entry that bundles the application logs into a zip and exits the JVM. exportLogs
 * initialises the bootstrap to get the app info, picks the zip path, and exits with status 0 when
 * exportZip reports success and 1 otherwise.
 */
package uk.co.mivotor.seospider.cli;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.links.SiteUrls;
import seo.spider.ui.CrawlStoreFactory;

import uk.co.mivotor.seospider.scheduler.history.events.ScheduleHistoryLogger;
import uk.co.mivotor.utils.bootstrap.Bootstrap;
import uk.co.mivotor.utils.bootstrap.InitResult;
import uk.co.mivotor.utils.O.ShutdownHooks;
import uk.co.mivotor.utils.utils.AppDirs;
import uk.co.mivotor.utils.utils.AppInfo;
import uk.co.mivotor.utils.utils.LogZipWriter;

public final class LogExporter {

    static final Logger LOG = LogManager.getLogger(LogExporter.class);

    public static void exportLogs(List<String> arguments) {
        AppDirs appDirs;
        Path productDir = (appDirs = AppDirs.getInstance()).getProductDir();
        ShutdownHooks.INSTANCE.setHookNames(List.of("Logger"));
        InitResult startupResult;
        AppInfo appInfo = (startupResult = Bootstrap.init(ScheduleHistoryLogger.getLoggingName(), appDirs, CrawlStoreFactory.forPath(productDir), SiteUrls.getPrivacyUrl(), true)).appInfo();
        String zipPath;
        // A non-empty first argument is treated as a directory, and the fixed file name is
        // resolved inside it; "exports" gives exports/seospider_logs.zip. A missing, null or empty
        // argument falls back to the product directory.
        if (!arguments.isEmpty() && arguments.getFirst() != null && !arguments.getFirst().isEmpty()) {
            zipPath = Path.of(arguments.getFirst()).resolve("seospider_logs.zip").toString();
        } else {
            zipPath = productDir.resolve("seospider_logs.zip").toString();
        }

        boolean exported = exportZip(appInfo, zipPath);
        // The exit status mirrors the export result, so a calling script can check it.
        System.exit(exported ? 0 : 1);
    }

    private static boolean exportZip(AppInfo appInfo, String zipPath) {
        LogZipWriter writer = new LogZipWriter(appInfo, new LogErrorListener());
        boolean exported = false;

        try {
            // get blocks until the asynchronous save finishes, which makes the export synchronous.
            // Any exception from the write or the wait is logged, and the method then returns
            // false.
            exported = writer.saveAsync(new File(zipPath)).get();
            if (exported) {
                LOG.info("Logs exported to: {}", zipPath);
            } else {
                LOG.error("Failed to export logs to: {}", zipPath);
            }
        } catch (Exception e) {
            LOG.error("Error exporting logs: {}", e.getMessage(), e);
        }

        return exported;
    }
}
