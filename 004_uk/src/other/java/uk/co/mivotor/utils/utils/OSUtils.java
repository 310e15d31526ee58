/*
 * Process helpers: the current process id, read once when the class loads, and runCommand, which
 * starts an external command, collects both of its output streams and wraps the outcome in a
 * ProcessResult.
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

public class OSUtils {
	private static final Logger logger = LogManager.getLogger(OSUtils.class);
	private static final String pid;

	static {
		String p = "0";
		// HotSpot JVMs name the runtime pid@hostname. If the name has no @, the id stays "0".
		String vmName = ManagementFactory.getRuntimeMXBean().getName();
		int p1 = vmName.indexOf('@');
		if (p1 != -1) {
			p = vmName.substring(0, p1); // Process ID is number left of the @
		}
		pid = p;
	}

	private OSUtils() {
	}

	public static String getPid() {
		return pid;
	}

	public static ProcessResult runCommand(List<String> commandAndArgs) {
		logger.info(() -> "Running command: [" + StringUtils.join(commandAndArgs, " ") + "]");
		ProcessResult result;
		try {
			ProcessBuilder builder = new ProcessBuilder(commandAndArgs);
			Process process = builder.start();

			// Stderr is read on its own thread while stdout is read here, so neither pipe can
			// fill and block the process.
			FutureTask<String> errorTask = new FutureTask<>(
					() -> IOUtils.toString(process.getErrorStream(), Charset.defaultCharset()).trim());
			// The daemon flag keeps this reader thread from holding the JVM open if the process
			// never closes its stderr.
			Thread errorReader = new Thread(errorTask);
			errorReader.setDaemon(true);
			errorReader.start();
			String outputString = IOUtils.toString(process.getInputStream(), Charset.defaultCharset()).trim();
			// This blocks until the stderr reader finishes. Any exception from that read surfaces
			// here as an ExecutionException.
			String errorString = errorTask.get();

			process.waitFor();
			// A zero exit code keeps only stdout and any other code keeps only stderr. So a
			// failing command that prints nothing to stderr gives an error result with an empty
			// error, which isSuccessful reports as success.
			if (process.exitValue() == 0) {
				result = ProcessResult.success(outputString);
			} else {
				result = ProcessResult.error(errorString);
			}
		} catch (IOException | InterruptedException | ExecutionException e) {
			logger.error("Failed to runCommand: " + e, e);
			// A failure to launch, an interruption or a failed stderr read all become an error
			// result carrying the exception's message.
			result = ProcessResult.error(e.getLocalizedMessage());
		}

		return result;
	}
}
