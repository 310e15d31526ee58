package uk.co.mivotor.utils.launchmanager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MacLaunchManager implements LaunchManager {

	private static final Logger logger = LogManager.getLogger(MacLaunchManager.class);
    private final String domain;

    public MacLaunchManager(String domain) {
        this.domain = domain;
    }

	/**
	 * Sets the given argument to the given launch parameter in the platform specific configuration.
	 *
	 * @param parameter the launch parameter
	 * @param value the value to set
	 */
	@Override
	public void setArgument(LaunchParameter parameter, String value) throws IOException {

		String parameterName = parameter.getName();
		// The value is placed into the command unquoted, and exec splits on whitespace, so a value
		// with spaces reaches defaults as several arguments.
		String command = String.format("defaults write %s %s %s", domain, parameterName, value);
		Process proc = Runtime.getRuntime().exec(command);

		// Only stdout is drained and the exit code is never checked, so a failing write shows up
		// only in the logged output.
		try (BufferedReader stdInput = new BufferedReader(new InputStreamReader(proc.getInputStream()))) {

			String s;
			while ((s = stdInput.readLine()) != null) {
				logger.info(s);
			}
		}
	}

	/**
	 * Removes the given argument from the platform specific configuration.
	 *
	 * @param parameter the launch parameter
	 */
	@Override
	public void removeArgument(LaunchParameter parameter) {
		String parameterName = parameter.getName();
		try {
			// Deleting a key that does not exist makes defaults print to stderr, which is not
			// read, and no exception is raised.
			String command = String.format("defaults delete %s %s", domain, parameterName);
			Process proc = Runtime.getRuntime().exec(command);

			// Get some logging from the output
			try (BufferedReader stdInput = new BufferedReader(new InputStreamReader(proc.getInputStream()))) {
				String s;
				while ((s = stdInput.readLine()) != null) {
					logger.info(s);
				}
			}
		} catch (IOException e) {
			logger.warn(() -> String.format("Error removing argument %s", parameterName), e);
		}
	}

	/**
	 * Gets the given argument from the platform specific configuration.
	 *
	 * @param parameter the launch parameter
	 */
	@Override
	public Object getArgument(LaunchParameter parameter) {
		StringBuilder result = new StringBuilder();
		try {
			// Output lines are joined without separators; an absent key gives an empty string, not
			// null.
			String command = String.format("defaults read %s %s", domain, parameter.getName());
			Process proc = Runtime.getRuntime().exec(command);

			try (BufferedReader stdInput = new BufferedReader(new InputStreamReader(proc.getInputStream()))) {
				String s;
				while ((s = stdInput.readLine()) != null) {
					result.append(s);
				}
			}
		} catch (IOException e) {
			logger.warn(() -> String.format("Error reading argument %s", parameter.getName()), e);
		}

		return result.toString();
	}
}
