/*
 * Stores JVM launch options as one line per option in a file at the given directory and name. Each
 * change rebuilds the whole file from the options currently in it, in LaunchParameter order, and
 * reading delegates to each option's file getter.
 */
package uk.co.mivotor.utils.launchmanager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Optional;

public class LinuxLaunchManager extends AbstractLaunchManager {

	private final Path path;
	private final String fileName;

	public LinuxLaunchManager(Path path, String fileName) {
		this.path = path;
		this.fileName = fileName;
	}

	@Override
	public void setArgument(LaunchParameter parameter, String value) throws IOException {
		File parameterFile = getFile();

		StringBuilder output = new StringBuilder();

		// All current values are read before writeFormatted truncates the file. E.g. setting
		// MEMORY to 4g with language fr builds "-Xmx%s" then "-Duser.language=fr", and the write
		// turns the first line into -Xmx4g.
		for (LaunchParameter currentParameter : LaunchParameter.values()) {

			if (parameter == currentParameter) {
				output.append(currentParameter.getTemplate());
				output.append(System.lineSeparator());
			} else {
				appendArgument(parameterFile, output, currentParameter);
			}
		}

		writeFormatted(parameterFile, output.toString(), value);
	}

	@Override
	public void removeArgument(LaunchParameter parameter) {
		File parameterFile = getFile();

		StringBuilder output = new StringBuilder();

		for (LaunchParameter currentParameter : LaunchParameter.values()) {

			// Skipping the chosen option rewrites the file without its line, while the other
			// options keep the values just read.
			if (parameter != currentParameter) {
				appendArgument(parameterFile, output, currentParameter);
			}
		}

		writeFile(parameterFile, output.toString());
	}

	@Override
	public Object getArgument(LaunchParameter parameter) {
		File parameterFile = getFile();
		return parameter.getFileBasedGetter().apply(parameterFile);
	}

	private static void appendArgument(File parameterFile, StringBuilder output, LaunchParameter currentParameter) {
		Object setting = currentParameter.getFileBasedGetter().apply(parameterFile);
		Optional<String> parameterValue = currentParameter.getStringGetter().apply(setting);
		parameterValue.ifPresent(s -> {
			output.append(String.format(currentParameter.getTemplate(), s));
			output.append(System.lineSeparator());
		});
	}

	/**
	 * @return the file containing the JVM launch options
	 */
	private File getFile() {
		return path.resolve(fileName).toFile();
	}
}
