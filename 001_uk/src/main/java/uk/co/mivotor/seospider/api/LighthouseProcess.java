/*
 * Runs Lighthouse audits through one Node.js child process that exchanges line-delimited JSON over
 * its stdin and stdout. The public constructor fills a script template with the Lighthouse module
 * location and three bundled scripts. The private constructor starts Node with that script and
 * blocks until the first line reports LOADED. Each runAudit call then writes one request line and
 * reads one reply line, turning the reply into an ApiResponse or an exception. A load failure or
 * closed output calls shutdown, which closes the streams, stops the process and sets process to
 * null, after which runAudit throws.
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
import uk.co.mivotor.seospider.api.outcome.ApiResponse;
import uk.co.mivotor.utils.childprocess.ChildProcessRegistry;

/**
 * Host for a single long-lived Lighthouse Node.js process. Holds a process and handles the JSON protocol
 */
public class LighthouseProcess {
    private static final Logger log = LogManager.getLogger(LighthouseProcess.class);

    private Process process;
    private BufferedReader reader;
    private BufferedWriter writer;

    public LighthouseProcess(Path nodeRoot) {
        this(nodeRoot, loadResource("lighthouse_script_template.mjs").formatted(
                        "file://" + FilenameUtils.separatorsToUnix(NodeInstaller.getLighthousePath(nodeRoot).toString()),
                        loadResource("content-width-audit.mjs"),
                        loadResource("lr-desktop-config.mjs"),
                        loadResource("lr-mobile-config.mjs")));
    }

    @SneakyThrows
    private LighthouseProcess(Path outDir, String scriptTemplate) {
        Process nodeProcess;
        Path nodePath = NodeInstaller.getNodeBinaryPath(outDir);
        // The script is passed inline via -e and stderr is inherited, so Node's error output goes
        // to this process's stderr and stdout stays free for the protocol.
        ProcessBuilder builder = new ProcessBuilder(nodePath.toString(),
                                                    "--experimental-detect-module",
                                                    "-e", scriptTemplate).redirectError(ProcessBuilder.Redirect.INHERIT);

        process = nodeProcess = builder.start();
        // Registered under the binary's file name; shutdown unregisters it in its finally block.
        ChildProcessRegistry.register(nodeProcess, nodePath.getFileName().toString());
        log.info("Started Node process with pid: {}", nodeProcess.pid());

        reader = process.inputReader(StandardCharsets.UTF_8);
        writer = process.outputWriter(StandardCharsets.UTF_8);

        String error = "";
        String input = readResponse();
        try {
            // Invalid JSON lands in the catch and the raw line becomes the error, as does a
            // literal null reply, which leaves statusResponse null. A parsed reply of
            // {"status":"ERROR"} gives "status=ERROR".
            StatusResponse statusResponse = new Gson().fromJson(input, StatusResponse.class);
            if (statusResponse.status() != LoadStatus.LOADED) { // any status other than LOADED, null included
                error = "status=" + statusResponse.status();
            }
        } catch (Exception ex) {
            error = input;
        }
        if (!error.isEmpty()) {
            shutdown();
            throw new IOException("Script load failure: "+error);
        }
    }

    @SneakyThrows
    public final ApiResponse runAudit(String url, boolean mobile, int port) {
        StopWatch timer = new StopWatch();
        timer.start();
        if (process != null) {
            RenderTarget renderTarget = new RenderTarget(url, port, mobile);
            String msg = new Gson().toJson(renderTarget);
            // The newline ends the request, and flush pushes it to Node before the blocking read
            // below; otherwise the request could sit in the buffer while both sides wait.
            writer.write(msg);
            writer.newLine();
            writer.flush();
            String requestUrl = url;
            String input = readResponse();
            log.debug("Lighthouse result: '{}'", input);

            ApiResponse response = parseResult(requestUrl, input);
            log.debug("Lighthouse finished: {}", timer.snapshot());
            return response;
        } else
            throw new IOException("Invalid Node Process");
    }

    public final void shutdown() {
        try {
            if (reader != null) {
                reader.close();
                reader = null;
            }
            if (writer != null) {
                writer.close();
                writer = null;
            }
        } catch (IOException ignored) {
            log.warn("Error closing input/output");
        }

        if (process != null) {
            log.info("Destroying Node process with pid: {}", process.pid());
            process.destroy();
            try {
                // destroy requests termination; if Node is still alive after 60 seconds, it is
                // killed forcibly and given another 60 seconds.
                if (!process.waitFor(60, TimeUnit.SECONDS)) {
                    log.error("Time while waiting for Node process to shutdown, destroyingForcibly.");
                    process.destroyForcibly();
                    process.waitFor(60, TimeUnit.SECONDS);
                }
                log.debug("Node process closed.");
            } catch (InterruptedException e) {
                log.error("Interrupted while waiting for Node process to shutdown, destroyingForcibly {}.", e, e);
                process.destroyForcibly();
                // Restores the interrupt flag that was cleared when InterruptedException was
                // caught.
                Thread.currentThread().interrupt();
            } finally {
                ChildProcessRegistry.unregister(process);
                process = null;
            }
        }
    }

    @SneakyThrows
    private String readResponse() {
        String line = reader.readLine();
        // A null line means Node closed its stdout, so the process is shut down before failing.
        if (line == null) {
            shutdown();
            throw new IOException("Invalid Node Response");
        }
        return line;
    }

    @SneakyThrows
    private static ApiResponse parseResult(String url, String input) {
        LoadStatus status;
        try {
            StatusResponse statusResponse = new Gson().fromJson(input, StatusResponse.class);
            status = statusResponse != null ? statusResponse.status() : null;

            return switch (status) {
                case SUCCESS -> {
                    StatusResultResponse res = new Gson().fromJson(input, StatusResultResponse.class);
                    if (res.result() == null) {
                        throw new IOException("result=null");
                    }
                    yield ApiResponse.ok(200, res.result());
                }
                case ERROR -> {
                    ErrorResponse errorResponse = new Gson().fromJson(input, ErrorResponse.class);
                    log.error("Lighthouse error for url {}: msg={}", url, errorResponse.msg());
                    log.debug(errorResponse.stack());
                    throw new IOException(errorResponse.msg());
                }
                case null, default -> throw new IOException("status=" + status);
            };
        } catch (JsonSyntaxException ex) {
            log.debug("JSON error: ", ex);
            throw new IOException(input);
        }
    }

    @SneakyThrows
    private static String loadResource(String name) {
        String resource = "";
        String path = "/lighthouse/"+name;
        try (InputStream is = LighthouseProcess.class.getResourceAsStream(path)) {
            if (is != null) {
                resource = IOUtils.toString(is, StandardCharsets.UTF_8);
            }
        }
        return resource;
    }
}
