package uk.co.mivotor.seospider.scheduler;

import java.io.File;
import java.io.IOException;
import java.nio.file.NoSuchFileException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.SpiderApplicationRestarter;
import uk.co.mivotor.seospider.cli.CliOptions;
import uk.co.mivotor.seospider.scheduler.launchd.PlistWriter;
import uk.co.mivotor.seospider.scheduler.task.TaskXmlBuilder;

/**
 * Starts a separate headless run of the application, with the launcher that the platform's
 * scheduled tasks use, and does not wait for it.
 */
public final class HeadlessLauncher {

	private static final Logger LOG = LogManager.getLogger(HeadlessLauncher.class);

	private HeadlessLauncher() {
	}

	/**
	 * Starts a headless run with the given arguments.
	 *
	 * @param args             The command line arguments for the run.
	 * @param workingDirectory The directory to start the run in, or null for this process's own.
	 * @throws NoSuchFileException If the working directory no longer exists.
	 * @throws IOException         If the run could not be started.
	 */
	public static void launch(List<String> args, File workingDirectory) throws IOException {
		// Checked up front so a missing directory gives a NoSuchFileException naming its path,
		// rather than a less specific failure from start().
		if (workingDirectory != null && !workingDirectory.isDirectory()) {
			throw new NoSuchFileException(workingDirectory.getPath());
		}
		List<String> fullArgs = new ArrayList<>();
		fullArgs.add(launcherPath());
		// Order is launcher, then the headless flag, then the caller's arguments unchanged.
		fullArgs.add("--" + CliOptions.headlessOption.getLongOpt());
		fullArgs.addAll(args);
		LOG.info("Starting headless run: {}", fullArgs);
		new ProcessBuilder(fullArgs)
				.directory(workingDirectory)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD)
				.redirectError(ProcessBuilder.Redirect.DISCARD)
				.start();
	}

	/**
	 * The same launchers as the scheduler backends name in their tasks: the launcher in the app
	 * bundle on macOS, the command line executable on Windows, the application's executable on
	 * Linux.
	 */
	private static String launcherPath() {
		if (SystemUtils.IS_OS_MAC) {
			return PlistWriter.launcherPath();
		} else if (SystemUtils.IS_OS_WINDOWS) {
			return TaskXmlBuilder.getExecutablePath(true);
		}
		// Every platform other than macOS and Windows, Linux included, ends up here.
		return new SpiderApplicationRestarter().getOutput();
	}
}
