package uk.co.mivotor.utils.g;

import com.google.common.util.concurrent.Uninterruptibles;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.id1102471842;
import uk.co.mivotor.utils.utils.id124064123;
import uk.co.mivotor.utils.utils.id1442529552;
import uk.co.mivotor.utils.utils.id1777820263;

/**
 * Zips and sends crash logs to ACR server.
 */
public final class SimpleCrashLogsReporter implements id124064123 {

    private static final Logger LOG = LogManager.getLogger(SimpleCrashLogsReporter.class);
    private final Path dir;
    private final String zipName;
    private final String email;
    private final String description;
    private final String productName;
    private final id1102471842 zipWriter;
    private final File zipFile;

    private SimpleCrashLogsReporter(id1777820263 request, String name, String email, String desc) {
        this.dir = request.id2070281971();
        this.zipName = name;
        this.email = email;
        this.description = desc;
        this.zipWriter = new id1102471842(request, this);
        this.zipFile = new File(request.id1042291041() + File.separator + this.zipName);
        this.productName = request.id1434253325();
    }

    /**
     * @return Future with a result of true for success, or false for failure.
     */
    public static Future<Boolean> report(
            id1777820263 request, String zipName, String email, String comment) {
        // Each call creates its own single-thread executor. It is never shut down here, so thread
        // cleanup depends on the factory.
        SimpleCrashLogsReporter reporter = new SimpleCrashLogsReporter(request, zipName, email, comment);
        ExecutorService e = Executors.newSingleThreadExecutor(
                new uk.co.mivotor.utils.U.id1986286646("SimpleCrashLogsReporter"));
        // The future completes with false rather than an exception for zip, encoding and send
        // failures.
        return e.submit(reporter::runReport);
    }

    /**
     * Callback for progress updates from zip utility.
     */
    @Override
    public final void id1986286646(id1442529552 jobStatus) {
        LOG.trace("Zip progress update");
    }

    /**
     * Callback for zip completion.
     */
    @Override
    public final void id1986286646() {
        LOG.info("Zip file write complete");
    }

    /**
     * Callback for zip failure.
     */
    @Override
    public final void id1986286646(String failure) {
        LOG.warn("Zip file write failed: " + failure);
    }

    private boolean runReport() {
        boolean result = false;

        // Write the zip file
        if (writeZip()) {
            // If the zip was written, send it to ACR.
            result = sendReport();
            // The zip is removed whether or not the send succeeded. If the zip write failed,
            // nothing is deleted.
            FileUtils.deleteQuietly(zipFile);
        }
        return result;
    }

    /**
     * Write the zip file.
     *
     * @return true on success
     */
    private boolean writeZip() {
        boolean result = false;
        Future<Boolean> success = this.zipWriter.id1986286646(this.zipFile);
        try {
            // Waits without reacting to interrupts. Only an ExecutionException is turned into
            // false.
            result = Uninterruptibles.getUninterruptibly(success);
        } catch (ExecutionException e) {
            LOG.warn("Zip file write failed");
        }
        return result;
    }

    /**
     * Given the zip file exists, bundles it with service data into a JSON object and sends it to ACR.
     *
     * @return Boolean true if data was sent to ACR Server.
     */
    private boolean sendReport() {

        boolean result = false;

        // base64 encoding zip archive to convert into a json string
        try {
            Path p = this.zipFile.toPath();
            byte[] allBytes = Files.readAllBytes(p);
            byte[] encoded = Base64.getEncoder().encode(allBytes);
            // Base64 output is ASCII, so the platform default charset gives the same string.
            String zip64String = new String(encoded);

            // Add the service data to the attachment
            AcrLogsData data = new AcrLogsData(this.productName, this.email, this.description, this.zipName, zip64String);

            // Generate the complete json payload to send to ACR server
            Gson gson = new Gson();
            String payloadJson = gson.toJson(data);
            // The request directory is passed on to build the HTTP client.
            result = AcrReporter.send(this.dir, payloadJson);
        } catch (IOException e) {
            LOG.warn("Base64 encoding failed: " + e.getMessage());

        }
        return result;
    }
}
