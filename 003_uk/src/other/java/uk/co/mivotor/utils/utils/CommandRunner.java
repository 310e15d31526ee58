/*
 * Runs an external command as a child process and reports its outcome, and also exposes the
 * current JVM's process id, which is parsed once when the class loads. runCommand starts the
 * process and hands stderr to a background FutureTask thread while the calling thread reads
 * stdout. It then waits for exit: code 0 gives a success carrying trimmed stdout, and any other
 * code gives a failure carrying trimmed stderr. Exceptions from starting, reading or waiting are
 * logged and turned into a failure holding the exception's message rather than thrown.
 */
package uk.co.mivotor.utils.utils;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.charset.Charset;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Provides command running utilities
 */
public final class CommandRunner
{
    private CommandRunner()
    {
    }

    private static final Logger logger = LogManager.getLogger(CommandRunner.class);

    private static final String processId;

    static
    {
        // Runtime name is usually "pid@host", fall back to "0" if it has no '@'
        final String runtimeName = ManagementFactory.getRuntimeMXBean().getName();
        final int atIndex = runtimeName.indexOf('@');
        // For example, "1234@host" gives atIndex 4 and the id "1234".
        processId = atIndex != -1 ? runtimeName.substring(0, atIndex) : "0";
    }

    /**
     * Returns the current process Id.
     */
    public static String getProcessId()
    {
        return processId;
    }

    public static OperationResult runCommand(final List<String> command)
    {
        // The message is built inside a supplier, so the command is joined only when info logging
        // is enabled.
        logger.info(() -> "Running command: [" + StringUtils.join(command, " ") + "]");

        OperationResult result;

        try
        {
            final ProcessBuilder processBuilder = new ProcessBuilder(command);
            final Process process = processBuilder.start();

            // Stderr is read on a separate thread while stdout is read, so neither pipe can fill
            // and block the child.
            final FutureTask<String> stderrTask = new FutureTask<>(
                    () -> IOUtils.toString(process.getErrorStream(), Charset.defaultCharset()));
            new Thread(stderrTask).start();

            String stdoutString = IOUtils.toString(process.getInputStream(), Charset.defaultCharset());
            stdoutString = stdoutString.trim();

            // get blocks until the stderr thread has read to end of stream, and a read error there
            // surfaces as ExecutionException.
            String stderrString = stderrTask.get();
            stderrString = stderrString.trim();

            // Both pipes are already at end of stream. Waiting for the process to terminate makes
            // the following exitValue call valid instead of throwing IllegalThreadStateException.
            process.waitFor();

            if (process.exitValue() == 0)
            {
                result = OperationResult.success(stdoutString);
            }
            else
            {
                result = OperationResult.failure(stderrString);
            }

        }
        catch (final IOException | InterruptedException | ExecutionException e)
        {
            logger.error("Failed to runCommand: " + e, e);
            result = OperationResult.failure(e.getLocalizedMessage());
        }

        return result;
    }
}
