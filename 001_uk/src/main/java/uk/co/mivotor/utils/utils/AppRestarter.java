package uk.co.mivotor.utils.utils;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.O.ShutdownHooks;

/**
 * Relaunches the application with the same executable, and optionally the same arguments that
 * started this JVM.
 */
public abstract class AppRestarter implements CommandRunner {

	private static final Logger log = LogManager.getLogger(AppRestarter.class);

	private final String executablePath;

	protected AppRestarter(final String executablePath) {
		this.executablePath = executablePath;
	}

	/**
	 * kill this application and start it again
	 */
	@Override
	public void execute(final JavaArgsMode javaArgsMode) {
		// The new process is started from a shutdown hook and not before exit, so the old instance
		// is shutting down before the new one launches.
		var includeJavaArgs = javaArgsMode == JavaArgsMode.WITH_JAVA_ARGS;
		final List<String> command = buildCommand(includeJavaArgs, null);

		final Runnable restartTask = () -> startProcess(command);
		ShutdownHooks.INSTANCE.addHook(restartTask, "App Restarter");

		if (GuiTests.areRunning()) {
			log.warn("System.exit() in AppRestarter::restartApplication()");
		}
		// Always exits the JVM, even during GUI tests, where only a warning is logged first.
		System.exit(0);
	}

	/**
	 * Starts another instance at once with the current arguments plus extraCommands, without
	 * exiting this one.
	 */
	@Override
	public void execute(final List<String> extraCommands) {
		final List<String> command = buildCommand(true, extraCommands);
		startProcess(command);
	}

	/**
	 * On macOS the command becomes "open -n <bundle> --args ...", because open passes only what
	 * follows --args to the app.
	 */
	private List<String> buildCommand(final boolean includeJvmArgs, final List<String> extraCommands) {
		final List<String> command = new ArrayList<>();
		if (SystemUtils.IS_OS_MAC) {
			command.add("open");
			command.add("-n"); // open a new app instance rather than activating existing one
		}
		command.add(getOutput());
		if (includeJvmArgs) {
			if (SystemUtils.IS_OS_MAC) {
				command.add("--args");
			}
			command.addAll(getCommandArgs());
		}
		if (extraCommands != null && !extraCommands.isEmpty()) {
			command.addAll(extraCommands);
		}
		return command;
	}

	private static void startProcess(final List<String> command) {
		try {
			Runtime.getRuntime().exec(command.toArray(new String[command.size()]), null, null);
		} catch (final IOException e) {
			log.error(() -> "Error while trying to start the application", e);
		}
	}

	/**
	 * Work out what to pass to Runtime.exec() when we want to run another instance of the application.
	 *
	 * @return Full path to exe on Windows, app bundle path on MacOS, the configured executable path on Linux.
	 */
	@Override
	public final String getOutput() {
		final String output;
		if (SystemUtils.IS_OS_MAC) {
			output = getMacExecutable();
		} else if (SystemUtils.IS_OS_WINDOWS) {
			output = getWindowsExecutable();
		} else if (SystemUtils.IS_OS_LINUX) {
			output = executablePath;
		} else {
			throw new AssertionError("Unidentified OS");
		}
		return output;
	}

	protected abstract String getWindowsExecutable();

	/**
	 * java.home is assumed to lie two levels below the app bundle, so ".../X.app/Contents/runtime"
	 * gives ".../X.app".
	 */
	private static String getMacExecutable() {
		String runtimePath = System.getProperty("java.home");
		return appBundlePath(runtimePath);
	}

	private static String appBundlePath(String runtimePath) {
		Path runtimeFolder = Paths.get(runtimePath);
		Path contentsFolder = runtimeFolder.getParent();
		Path bundleFolder = contentsFolder.getParent();
		String bundlePath = bundleFolder.toFile().getAbsolutePath();
		return bundlePath;
	}

	/**
	 * Extracts the arguments that follow the jar name in the java command that started this JVM.
	 *
	 * @return a list of the arguments after the jar name in the java command string
	 */
	private static List<String> getCommandArgs() {
		final List<String> args = new ArrayList<>();
		// Tokens are split on spaces unless they start with a double quote, in which case the
		// quotes stay part of the token.
		String command = System.getProperty("sun.java.command");

		// look for the rest of the java arguments starting right after .jar
		// start sits just before each argument, as the loop steps past it first
		int start = -1;
		// Without ".jar" in the command there are no arguments to take.
		int end = command.indexOf(".jar");
		if (end == -1) {
			return args;
		}
		command = command.substring(end + 4).trim();
		while (start < command.length() && command.length() > 1) {
			do {
				start++;
			} while (command.charAt(start) == ' ');

			if (command.charAt(start) == '"') {
				end = command.indexOf("\"", start + 1) + 1;
			} else {
				end = command.indexOf(" ", start + 1);
			}
			if (end == -1) {
				end = command.length();
			}
			args.add(command.substring(start, end));
			start = end;
		}

		return args;
	}
}
