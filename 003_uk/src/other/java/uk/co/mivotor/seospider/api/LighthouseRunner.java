/*
 * Runs Lighthouse audits through one long-lived Node process that exchanges JSON lines over its
 * standard input and output. The public constructor builds a script from bundled resources, starts
 * Node with it, and requires a first output line reporting LOADED. Each analyze call writes one
 * settings line and blocks for one result line, which parseResult turns into an AiRequest or an
 * exception. shutdown closes the streams and ends the process; it also runs on any startup or read
 * failure, after which analyze throws.
 */
package uk.co.mivotor.seospider.api;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import seo.spider.time.StopWatch;
import uk.co.mivotor.seospider.installer.NodeInstaller;
import uk.co.mivotor.seospider.api.queue.AiRequest;

public class LighthouseRunner {
    private static final Logger logger = LogManager.getLogger(LighthouseRunner.class);

    private Process process;
    private BufferedReader reader;
    private BufferedWriter writer;

    public LighthouseRunner(final Path nodeDirPath) {
        this(nodeDirPath, buildLighthouseScript(nodeDirPath));
    }

    @SneakyThrows
    private LighthouseRunner(final Path nodeDirPath, final String script) {
        // The returned path is launched as the executable, with the assembled script passed inline
        // through -e.
        final Path foldersPath = NodeInstaller.writeInitFlag(nodeDirPath);

        // Start Node
        final ProcessBuilder builder = new ProcessBuilder(
                    foldersPath.toString(),
                    "--experimental-detect-module",
                    "-e",
                    script
                )
                .redirectError(ProcessBuilder.Redirect.INHERIT);

        // Create node process
        process = builder.start();
        logger.info("Started Node process with pid: {}", process.pid());

        // Node's stdout becomes the reader and its stdin the writer, both UTF-8 to match the JSON
        // text; stderr was inherited so script errors reach this process's console.
        reader = process.inputReader(StandardCharsets.UTF_8);
        writer = process.outputWriter(StandardCharsets.UTF_8);

        String errorMsg = "";

        // Validate the node process started successfully
        final String result = readLine();
        // The first line must be a status JSON with LOADED; another status becomes the message as
        // status=..., and a line Gson cannot parse becomes the message verbatim.
        try {
            final ApiStatusResponse response = new Gson().fromJson(result, ApiStatusResponse.class);
            if (response.status != LoadStatus.LOADED) {
                errorMsg = "status=" + response.status;
            }
        } catch (Exception e) {
            errorMsg = result;
        }

        // Check if started successfully
        if (!errorMsg.isEmpty()) {
            // The process is torn down before throwing, so a failed constructor leaves no Node
            // process running.
            shutdown();
            throw new IOException("Script load failure: " + errorMsg);
        }
    }

    /**
     * Each written line is paired with the next line read, so calls must not overlap on one
     * runner. SneakyThrows lets the checked IOExceptions escape undeclared.
     */
    @SneakyThrows
    public final AiRequest analyze(final String url, final boolean mobile, final int timeout) {
        final StopWatch sw = new StopWatch();
        sw.start();

        if (process == null) {
            throw new IOException("Invalid Node Process");
        }

        // Send payload on single line
        writer.write(new Gson().toJson(new ConnectionSettings(url, timeout, mobile)));
        // Gson's default output has no line breaks, so the newline marks the end of the request,
        // and flush is needed for Node to receive it.
        writer.newLine();
        writer.flush();

        // Wait for result
        final AiRequest requests = parseResult(url);
        logger.debug("Lighthouse finished: {}", sw.getElapsedTime());
        return requests;
    }

    /**
     * Repeated calls do nothing further because each resource is nulled after release. Streams
     * close first, which ends Node's stdin; then the process gets up to 60 seconds after destroy,
     * and a further 60 after destroyForcibly.
     */
    public final void shutdown() {
        // Close streams
        try {
            if (reader != null) {
                reader.close();
                reader = null;
            }
            if (writer != null) {
                writer.close();
                writer = null;
            }
        } catch (IOException e) {
            logger.warn("Error closing input/output");
        }

        // Kill node process
        if (process != null) {
            logger.info("Destroying Node process with pid: {}", process.pid());
            process.destroy();

            try {
                boolean exited = process.waitFor(60, TimeUnit.SECONDS);
                if (!exited) {
                    logger.error("Time while waiting for Node process to shutdown, destroyingForcibly.");
                    process.destroyForcibly();

                    // Wait again for the process to exit
                    process.waitFor(60, TimeUnit.SECONDS);
                }
                logger.debug("Node process closed.");
            } catch (InterruptedException e) {
                logger.error("Interrupted while waiting for Node process to shutdown, destroyingForcibly {}.", e, e);
                process.destroyForcibly();
                // Restores the interrupt flag that waitFor cleared, so callers up the stack still
                // see it.
                Thread.currentThread().interrupt();
            } finally {
                process = null;
            }
        }
    }

    /**
     * A null line means Node's output reached end of stream; shutting down before throwing makes a
     * later analyze fail on the null process check.
     */
    @SneakyThrows
    private String readLine() {
        final String result = reader.readLine();
        if (result == null) {
            shutdown();
            throw new IOException("Invalid Node Response");
        }
        return result;
    }

    /**
     * Parses the line twice, first only for its status, then into the type that status implies.
     * ERROR throws with Node's message, COMPLETED yields an AiRequest with code 200 and the
     * result, and any other status, such as LOADED, throws with its name.
     */
    @SneakyThrows
    private AiRequest parseResult(final String url) {
        // Read the result line
        final String rawResult = readLine();
        try {
            // Parse the response status
            logger.debug("Lighthouse result: '{}'", rawResult);
            final ApiStatusResponse response = new Gson().fromJson(rawResult, ApiStatusResponse.class);
            return switch (response.status) {
                case ERROR -> {
                    final ApiErrorResponse r = new Gson().fromJson(rawResult, ApiErrorResponse.class);
                    logger.error("Lighthouse error for url {}: msg={}", url, r.getMessage());
                    logger.debug(r.getStackTrace());

                    throw new IOException(r.getMessage());
                }
                case COMPLETED -> {
                    final ApiResponse r = new Gson().fromJson(rawResult, ApiResponse.class);
                    yield AiRequest.create(200, r.result);
                }
                default -> throw new IOException("status=" + response.status);
            };
        } catch (JsonSyntaxException e) {
            logger.debug("JSON error: ", e);
            throw new IOException(rawResult);
        }
    }

    private static String buildLighthouseScript(final Path nodeDirPath) {
        return readResource("lighthouse_script_template.mjs").formatted(
                "file://" + FilenameUtils.separatorsToUnix(NodeInstaller.getLighthousePath(nodeDirPath).toString()),
                readResource("content-width-audit.mjs"),
                readResource("lr-desktop-config.mjs"),
                readResource("lr-mobile-config.mjs")
        );
    }

    @SneakyThrows
    private static String readResource(final String script) {
        // A missing resource yields an empty string rather than an error, so the loss shows up
        // only when Node fails to load the script.
        String resource = "";
        final String source = "/lighthouse/" + script;

        try (InputStream inputStream = LighthouseRunner.class.getResourceAsStream(source)) {
            if (inputStream != null) {
                resource = IOUtils.toString(inputStream, StandardCharsets.UTF_8);
            }
        }
        return resource;
    }
}
