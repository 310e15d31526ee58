package uk.co.mivotor.analyser.i;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Launches the Screaming Frog SEO Spider application on Linux systems.
 * <p>
 * This class provides functionality to launch the SEO Spider application on Linux
 * using the `screamingfrogseospider` command. It requires the application to be
 * available on the system PATH.
 *
 */
public final class LinuxLauncher implements SpiderLauncher {
    private static final Logger LOGGER = LogManager.getLogger(LinuxLauncher.class);

    /**
     * {@inheritDoc}
     * <p>
     * Launches the Screaming Frog SEO Spider application using the `screamingfrogseospider`
     * command with the specified arguments. The application is launched in the background;
     * if the process exits immediately with a non-zero code, it's treated as an error.
     * <p>
     * The method redirects stdout and stderr to DISCARD.
     *
     * @param args Command-line arguments to pass to the SEO Spider application
     * @return {@code true} if the application was launched successfully (still running
     * or exited with code 0), {@code false} if an error occurred or the process
     * exited with a non-zero code
     */
    @Override
    public final boolean launch(final String... args) {
        boolean result = false;

        try {
            // Find spider on Linux.
            String[] command = Stream
                    .concat(Stream.of("screamingfrogseospider"), Stream.of(args))
                    .toArray(String[]::new);
            // The joined string is for the log only; ProcessBuilder gets the array, so arguments
            // containing spaces are passed intact.
            final String commandString = String.join(" ", command);
            LOGGER.info("Executing command: {}", commandString);

            // The bare command name is resolved against PATH when the process starts; if it is not
            // found, start throws IOException and the method returns false.
            ProcessBuilder pb = new ProcessBuilder(command);
            // Discard the process output
            pb.redirectOutput(ProcessBuilder.Redirect.DISCARD);
            // Discarding both streams stops a long-running child from blocking on a full pipe
            // buffer that nothing reads.
            pb.redirectError(ProcessBuilder.Redirect.DISCARD);

            Process process = pb.start();
            // Wait a short time to see if process exits immediately
            // or continues running
            boolean exitedImmediately = process.waitFor(2, TimeUnit.SECONDS);

            // This is a heuristic: a process that fails after more than two seconds still counts
            // as a success.
            if (exitedImmediately) {
                // Process exited quickly; only a zero exit code counts as success
                final int exitCode = process.exitValue();
                LOGGER.info("Process exited immediately with code: {}", exitCode);
                if (exitCode != 0) {
                    LOGGER.error("Failed to launch Spider. Exit code: {}", exitCode);
                }
                result = exitCode == 0;
            }
            else {
                // Process is still running after 2 seconds, so it is running in the background
                LOGGER.info("Spider launched successfully (still running in background)");
                result = true;
            }
        }
        catch (InterruptedException ex) {
            LOGGER.error("Thread interrupted launching Spider process", ex);
            // Restores the interrupt flag so callers can still see the interruption; the result
            // stays false.
            Thread.currentThread().interrupt();
        }
        catch (IOException ex) {
            LOGGER.error("Failed to launch Spider process", ex);
        }

        return result;
    }
}
