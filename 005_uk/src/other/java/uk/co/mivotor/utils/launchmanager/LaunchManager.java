package uk.co.mivotor.utils.launchmanager;

import java.io.IOException;

/**
 * The concrete managers store parameters as file lines on Linux and Windows, and as defaults
 * entries on macOS.
 */
public interface LaunchManager {

	/**
	 * Sets the given LaunchParameter to the specified value in the platform specific configuration file.
	 *
	 * @param parameter the launch parameter
	 * @param value the value to set
	 */
	void setArgument(LaunchParameter parameter, String value) throws IOException;

	/**
	 * Removes the given argument from the platform specific configuration file.
	 *
	 * @param parameter the launch parameter
	 */
	void removeArgument(LaunchParameter parameter);

	/**
	 * Gets the given argument from the platform specific configuration file.
	 *
	 * @param parameter the launch parameter
	 */
	Object getArgument(LaunchParameter parameter);

}
