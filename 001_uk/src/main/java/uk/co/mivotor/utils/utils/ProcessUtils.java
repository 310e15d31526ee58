/*
 * Runs external commands and exposes this JVM's process id. runCommand reads stdout and stderr to
 * completion, waits for exit, and wraps stdout on success or stderr on a non-zero exit. The
 * process id is computed once in the static initializer from the runtime bean name.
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

public final class ProcessUtils
{
	private static final Logger logger = LogManager.getLogger(ProcessUtils.class);
	/**
	 * Set once in the static block below; "0" when the runtime name has no '@'.
	 */
	private static final String processId;

	private ProcessUtils() { }

	public static String getProcessId()
	{
		return processId;
	}

	public static OperationResult runCommand(List<String> command)
	{
		logger.info(() -> "Running command: [" + StringUtils.join(command, " ") + "]");

		OperationResult operationResult;

		try
		{
			Process process = new ProcessBuilder(command).start();
			// Both streams are read to the end before waitFor; stderr is drained on its own
			// thread while stdout is read.
			FutureTask<String> errorTask = new FutureTask<>(() -> IOUtils.toString(process.getErrorStream(), Charset.defaultCharset()).trim());
			// Stderr is drained on its own thread so a full error pipe cannot stall the process
			// while stdout is being read.
			new Thread(errorTask).start();
			String output = IOUtils.toString(process.getInputStream(), Charset.defaultCharset()).trim();
			// Blocks until the stderr reader finishes; a failure there surfaces as
			// ExecutionException.
			String error = errorTask.get();

			process.waitFor();

			// Exit code 0 returns stdout; any other code returns stderr, and stdout is dropped.
			operationResult = process.exitValue() == 0
				? OperationResult.success(output)
				: OperationResult.failure(error);
		}
		catch(IOException | InterruptedException | ExecutionException e)
		{
			logger.error("Failed to runCommand: ", e);
			// Start, read or wait failures become a failure result, so callers never get an
			// exception from here.
			operationResult = OperationResult.failure(e.getLocalizedMessage());
		}

		return operationResult;
	}

	// Static initialisation: the JVM name has the form "pid@host"
	static
	{
		String id = "0";

		String jvmName = ManagementFactory.getRuntimeMXBean().getName();
		int index = jvmName.indexOf('@');

		if(index != -1)
		{
			// For "12345@host", index is 5 and the id becomes "12345".
			id = jvmName.substring(0, index);
		}

		processId = id;
	}
}
