package uk.co.mivotor.analyser.i;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Launches the Screaming Frog SEO Spider application on macOS systems.
 * <p>
 * This class provides functionality to launch the SEO Spider application on macOS
 * by invoking the system `open` command with the appropriate bundle identifier.
 * It also captures application output for error reporting.
 *
 */
public final class MacLauncher implements SpiderLauncher {
    private static final Logger LOGGER = LogManager.getLogger(MacLauncher.class);

    /**
     * {@inheritDoc}
     * <p>
     * Launches the Screaming Frog SEO Spider application using the macOS `open`
     * command with the specified bundle identifier and arguments. The command waits
     * for up to 1 second to verify successful launch.
     * <p>
     * The implementation:
     * <ol>
     *   <li>Uses the system `open` command with the SEO Spider bundle ID</li>
     *   <li>Passes the provided arguments to the application</li>
     *   <li>Captures and reports output if the process fails</li>
     * </ol>
     *
     * @param args Command-line arguments to pass to the SEO Spider application
     * @return {@code true} if the application was launched successfully,
     * {@code false} if an error occurred
     */
    @Override
    public final boolean launch(final String... args) {
        boolean result = false;
        // `open -b` looks the app up by bundle identifier, and everything after `--args` is passed
        // to the app rather than to `open`.
        final String[] commandPrefix = {
                        "/usr/bin/open", "-b",
                        "uk.co.mivotor.seo.spider",
                        "--args",
        };
        try
        {
            final String[] command =
                    Stream.of(commandPrefix, args).flatMap(Stream::of).toArray(String[]::new);
            final String commandString = String.join(" ", command);
            LOGGER.info("Executing command: {}", commandString);
            final ProcessBuilder pb = new ProcessBuilder(command);
            // Merging stderr into stdout means a single read loop drains both streams, so the
            // child cannot stall on an unread pipe.
            pb.redirectErrorStream(true);
            final Process process = pb.start();

            try (BufferedReader reader = new BufferedReader(
                            new InputStreamReader(process.getInputStream()))) {
                final StringBuilder output = new StringBuilder();
                String line;
                // This loop blocks until `open` closes its output, normally when it exits, so the
                // one-second wait below runs after that.
                while ((line = reader.readLine()) != null) {
                    output.append(line).append("\n");
                }
                // Because the output has already been read to the end, the process has usually
                // exited and this wait rarely times out.
                final boolean completed = process.waitFor(1, TimeUnit.SECONDS);

                if (completed) {
                    int exitCode = process.exitValue();
                    LOGGER.info("Process exited with code: {}", exitCode);
                    // Output is logged only on failure, and only if there is any.
                    if (exitCode != 0 && !output.isEmpty()) {
                        LOGGER.info("Process output: {}", output);
                    }
                    result = exitCode == 0;
                }
                else {
                    // Process still running, assume it's starting up fine
                    LOGGER.info("Process did not exit within timeout");
                    result = true;
                }
            }
        }
        catch (InterruptedException ex) {
            LOGGER.error("Thread interrupted launching Spider process", ex);
            Thread.currentThread().interrupt();
        }
        catch (IOException ex) {
            LOGGER.error("Failed to launch Spider process", ex);
        }

        return result;
    }
}
