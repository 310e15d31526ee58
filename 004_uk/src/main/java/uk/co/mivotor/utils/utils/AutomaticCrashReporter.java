/*
 * Keeps crash reports as JSON files in a given directory and uploads them through ACRServer. Each
 * report is first written as a pending file, one file per crash kind, and is deleted only after
 * the server accepts it. Reports that could not be sent stay on disk until a later
 * sendReportIfPending call, which CrashHandler makes at startup. The report methods and
 * sendReportIfPending share no state but these files, and nothing is written or sent while the
 * service reports itself unavailable.
 */
package uk.co.mivotor.utils.utils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.io.SFFileUtils;

public class AutomaticCrashReporter
{
    private static final Logger logger = LogManager.getLogger(AutomaticCrashReporter.class);

    private final String directory;

    public AutomaticCrashReporter(String directory)
    {
        this.directory = directory;
    }

    /**
     * Sends each pending file asynchronously; a file is removed only in the callback on a true
     * status, so a failed upload leaves it for the next call.
     */
    public void sendReportIfPending()
    {
        if (ACRServer.isServiceAvailable()) {
            boolean anyPending = false;
            for (CrashType type : CrashType.values()) {
                if (type.isPending(directory)) {
                    anyPending = true;
                    break;
                }
            }
            if (anyPending) {
                for (CrashType type : CrashType.values()) {
                    if (!type.isPending(directory)) {
                        continue;
                    }
                    String report = readPendingReport(type);
                    // An empty string is what readPendingReport returns on a read failure, so such
                    // a file is neither sent nor deleted and stays pending.
                    if (!report.isEmpty()) {
                        ACRServer.sendAsynchronously(
                            report,
                            (status) -> {
                                if (status) {
                                    deletePendingReport(type);
                                }
                            }
                        );
                    }
                }
            }
        }
    }

    public void reportJvmCrash(String applicationNameandVersion, String applicationBuild, String platformInfo, String javaInfo, String errorLog)
    {
        if (!ACRServer.isServiceAvailable()) return;
        JvmAcrData report = new JvmAcrData(
            applicationNameandVersion,
            applicationBuild,
            platformInfo,
            javaInfo,
            errorLog
        );

        String jsonBody = report.toJson();
        // Saving before sending means the report survives if the process ends before the upload;
        // outside GUI tests it simply waits on disk for sendReportIfPending on a later start.
        savePendingReport(CrashType.JVM, jsonBody);
        if (GuiTests.areRunning())
            sendAndClearPending(jsonBody, CrashType.JVM);
    }

    public void reportApplicationCrash(String applicationNameandVersion, String applicationBuild, String platformInfo, String javaInfo, String thread, String stackTrace)
    {
        // Unlike reportJvmCrash, a disabled service is logged here before returning.
        if (!ACRServer.isServiceAvailable()) {
            logger.info("ACR not sent: Service is not enabled");
            return;
        }
        AcrData acr = new AcrData(applicationNameandVersion, applicationBuild, platformInfo, javaInfo, thread, stackTrace);
        String jsonBody = acr.toJson();
        savePendingReport(CrashType.APPLICATION, jsonBody);
        if (GuiTests.areRunning())
            sendAndClearPending(jsonBody, CrashType.APPLICATION);
    }

    private String readPendingReport(CrashType type)
    {
        try {
            return SFFileUtils.readFileToString(getPendingFile(type));
        } catch (IOException e) {
            logger.error("Unable to read pending ACR file: " + e, e);
            return "";
        }
    }

    private File getPendingFile(CrashType type)
    {
        return new File(type.getFilePath(directory));
    }

    private void savePendingReport(CrashType type, String body)
    {
        // An existing pending file of the same kind is kept, so the earliest unsent crash wins and
        // later ones of that kind are dropped with a warning.
        if (type.isPending(directory)) {
            logger.warn("Crash already pending");
            return;
        }
        try {
            SFFileUtils.writeStringToFile(getPendingFile(type), body, StandardCharsets.UTF_8);
        } catch (IOException e) {
            logger.warn("Unable to create file ({}) with contents: {}. {}", type.getFilePath(directory), body, e);
        }
    }

    private void deletePendingReport(CrashType type)
    {
        SFFileUtils.delete(getPendingFile(type));
    }

    private void sendAndClearPending(String jsonBody, CrashType type)
    {
        // The file is deleted only when the synchronous send returns true; otherwise it stays
        // pending for sendReportIfPending.
        if (ACRServer.sendSynchronously(jsonBody)) {
            deletePendingReport(type);
        }
    }

    private enum CrashType
    {
        APPLICATION("acr.json"),
        JVM("jvm_acr.json");

        final String mFileName;

        CrashType(String f) { mFileName = f; }

        public final String getFilePath(String directory)
        {
            // For example directory "logs" and APPLICATION give "logs/acr.json" where the
            // separator is "/".
            return directory + File.separator + mFileName;
        }

        private boolean isPending(String directory) {
            return SFFileUtils.fileExists(getFilePath(directory));
        }
    }
}
