package uk.co.mivotor.analyser.i;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Optional;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Launches the Screaming Frog SEO Spider application on Windows systems.
 * <p>
 * This class provides functionality to launch the SEO Spider application on Windows
 * by locating the installation directory through Windows Registry queries and
 * then executing the application's executable file.
 *
 */
public final class WindowsLauncher implements SpiderLauncher
{
    private static final Logger LOGGER = LogManager.getLogger(WindowsLauncher.class);

    /**
     * {@inheritDoc}
     * <p>
     * Launches the Screaming Frog SEO Spider application using the Windows executable.
     * The application is launched in the background; if it exits immediately with a
     * non-zero code, it's treated as an error.
     * <p>
     * If the installation directory cannot be found in the Windows Registry, a default
     * installation path is used as a fallback.
     *
     * @param args Command-line arguments to pass to the SEO Spider application
     * @return {@code true} if the application was launched successfully, {@code false}
     * if an error occurred or the process exited with a non-zero code
     */
    @Override
    public final boolean launch(final String... args)
    {
        boolean result = false;

        // Find spider on Windows.
        String location = findInstallLocation()
                        .orElse("C:\\Program Files (x86)\\Screaming Frog SEO Spider\\");
        // The path is joined by plain concatenation, so the install location must end with a path
        // separator, as the default does.
        String command = location + "MivoTorSEOSpider.exe";

        try
        {
            // Building an argument array, not a single command string, keeps the space in "Program
            // Files" from splitting the executable path.
            String[] execCmd = Stream.concat(Stream.of(command), Stream.of(args))
                                     .toArray(String[]::new);
            final String commandString = String.join(" ", execCmd);
            LOGGER.info("Executing command: {}", commandString);

            ProcessBuilder processBuilder = new ProcessBuilder(execCmd);
            // Discard the process output.
            processBuilder.redirectOutput(ProcessBuilder.Redirect.DISCARD);
            // The discarded streams let a long-running child write freely without anything
            // draining it.
            processBuilder.redirectError(ProcessBuilder.Redirect.DISCARD);

            Process process = processBuilder.start();
            // Wait a short time to see if process exits immediately
            // or continues running
            boolean exitedImmediately = process.waitFor(2, TimeUnit.SECONDS);

            // Anything still running after two seconds counts as launched; a later crash goes
            // unnoticed.
            if (exitedImmediately)
            {
                // Process exited quickly; only a zero exit code counts as success
                final int exitCode = process.exitValue();
                LOGGER.info("Process exited immediately with code: {}", exitCode);
                if (exitCode != 0)
                {
                    LOGGER.error("Failed to launch Spider. Exit code: {}", exitCode);
                }
                result = exitCode == 0;
            }
            else
            {
                // Process is still running after 2 seconds, so it is running in the background
                LOGGER.info("Spider launched successfully (still running in background)");
                result = true;
            }
        }
        catch (InterruptedException ex)
        {
            LOGGER.error("Thread interrupted launching Spider process", ex);
            // Restores the interrupt flag so callers can still see the interruption; the result
            // stays false.
            Thread.currentThread().interrupt();
        }
        catch (IOException ex)
        {
            LOGGER.error("Failed to launch Spider process", ex);
        }

        return result;
    }

    /**
     * Attempts to find the installation directory of the Screaming Frog SEO Spider
     * application by querying the Windows Registry.
     * <p>
     * The method queries the uninstall information registry key to locate where
     * the application was installed.
     *
     * @return the installation directory if found, wrapped in an Optional; empty if not found
     */
    private static Optional<String> findInstallLocation()
    {
        String result = null;
        try
        {
            ProcessBuilder processBuilder = new ProcessBuilder("C:\\Windows\\System32\\reg.exe",
                                                               "query",
                                                               "\"HKEY_LOCAL_MACHINE\\SOFTWARE\\WOW6432Node\\Microsoft\\Windows\\CurrentVersion\\Uninstall\\Screaming Frog SEO Spider_is1\"",
                                                               "/v",
                                                               "InstallLocation");

            Process process = processBuilder.start();

            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null)
            {
                // Matching lines look like "InstallLocation    REG_SZ    C:\path\"; the value is
                // everything after the type name, trimmed.
                if (line.contains("REG_SZ"))
                {
                    // Extract location.
                    String location = StringUtils.substringAfter(line, "REG_SZ").trim();

                    // A registry value that is present but blank is skipped, so the default path
                    // is used instead.
                    if (!location.isEmpty())
                    {
                        LOGGER.info("Found Spider InstallLocation: {}", location);
                        result = location;
                        break;
                    }
                }
            }

            // The wait and close happen only on the not-found path; after a successful match the
            // reader is left open.
            if (result == null)
            {
                // Failed to get location from registry.
                LOGGER.info("Could not find any Spider InstallLocation in registry");
                process.waitFor();
                reader.close();
            }
        }
        catch (InterruptedException ex)
        {
            LOGGER.error("Thread interrupted locating Spider executable", ex);
            Thread.currentThread().interrupt();
        }
        catch (Exception ex)
        {
            // Any failure, including reg.exe not existing, is logged and gives an empty result
            // rather than an error.
            LOGGER.error("Failed to locate Spider executable", ex);
        }

        return Optional.ofNullable(result);
    }
}
