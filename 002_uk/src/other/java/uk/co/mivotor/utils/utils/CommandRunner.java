package uk.co.mivotor.utils.utils;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.nio.charset.Charset;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class CommandRunner {

    private static final Logger logger = LogManager.getLogger(CommandRunner.class);

    /**
     * Parsed from the runtime name, whose text before '@' is the PID on common JVMs; "0" when no
     * '@' is present.
     */
    private static final String processId;

    static {
        final String runtimeName = ManagementFactory.getRuntimeMXBean().getName();
        final int index = runtimeName.indexOf('@');
        if (index != -1) {
            processId = runtimeName.substring(0, index);
        } else {
            processId = "0";
        }
    }

    private CommandRunner() {
        // class is final
    }

    /**
     * Cross-platform method for accessing the running processes PID
     *
     * @return the PID of the current process or 0 if we're unable to obtain the value
     */
    public static String processId() {
        return processId;
    }

    /**
     * Runs a command on the command line to launch an executable or command.
     * Example: "ls", "/Users/user1/Downloads"
     * Output: "doc1.doc, doc2.txt, doc3.pdf"'
     *
     * @param command a list of the executable path together with the arguments to pass to it
     * @return a result holding the output on success, or the error output otherwise
     */
    public static id1114862765 run(List<String> command) {
        logger.info(() -> "Running command: [" + StringUtils.join(command, " ") + "]");
        id1114862765 result;

        try {
            final ProcessBuilder pb = new ProcessBuilder(command);
            final Process process = pb.start();
            // stderr is drained on a separate thread while stdout is read here.
            final String[] errHolder = new String[1];
            final IOException[] errFailure = new IOException[1];
            final Thread errReader = new Thread(() -> {
                try {
                    errHolder[0] = IOUtils.toString(process.getErrorStream(), Charset.defaultCharset()).trim();
                } catch (IOException e) {
                    errFailure[0] = e;
                }
            });
            errReader.start();
            String output = IOUtils.toString(process.getInputStream(), Charset.defaultCharset()).trim();
            errReader.join();
            if (errFailure[0] != null) {
                throw errFailure[0];
            }
            String errOutput = errHolder[0];
            // Waiting comes after both streams are drained, so exitValue below is valid.
            process.waitFor();

            if (process.exitValue() == 0) {
                result = id1114862765.id1986286646(output);
            } else {
                // Non-zero exit returns stderr only; any stdout text is dropped.
                result = id1114862765.id142006137(errOutput);
            }
        } catch (IOException | InterruptedException e) {
            logger.error("Failed to runCommand: " + e, e);
            // Interruption is turned into a failed result and the interrupt flag is not restored.
            result = id1114862765.id142006137(e.getLocalizedMessage());
        }

        return result;
    }
}
