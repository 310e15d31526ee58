/*
 * Keeps each option in the user defaults domain named by key through the defaults command, with
 * the option's name as the defaults key. Each method runs one process and drains its standard
 * output: write and remove log the lines, and read joins them as the value. write rethrows any
 * failure unchecked, while remove and read only log an IOException.
 */
package uk.co.mivotor.utils.B;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Setting stored in the user defaults through the defaults command.
 */
public class DefaultsSetting implements Setting {

	private static final Logger LOG = LogManager.getLogger(DefaultsSetting.class);

	private final String key;

	public DefaultsSetting(String key) {
		this.key = key;
	}

	@Override
	public final void write(Option option, String value) {
		String cliOption = option.getName();

		try {
			// Passing an array keeps value as one argument even if it contains spaces.
			String[] cmdArgs = new String[] { "defaults", "write", this.key, cliOption, value };
			Process proc = Runtime.getRuntime().exec(cmdArgs);

			try (BufferedReader br = new BufferedReader(new InputStreamReader(proc.getInputStream()))) {
				String line;
				while ((line = br.readLine()) != null) {
					LOG.info(line);
				}
			}
		} catch (Throwable t) {
			// Checked exceptions such as IOException escape without a throws clause, so callers
			// can receive them despite the signature.
			throw sneakyThrow(t);
		}
	}

	@Override
	public final void remove(Option option) {
		String cliOption = option.getName();

		try {
			String[] cmdArgs = new String[] { "defaults", "delete", this.key, cliOption };
			Process proc = Runtime.getRuntime().exec(cmdArgs);

			try (BufferedReader br = new BufferedReader(new InputStreamReader(proc.getInputStream()))) {
				String line;
				while ((line = br.readLine()) != null) {
					LOG.info(line);
				}
			}

		} catch (IOException e) {
			LOG.warn(() -> String.format("Error removing argument %s", cliOption), e);
		}
	}

	@Override
	public final Object read(Option option) {
		StringBuilder sb = new StringBuilder();

		try {
			String[] cmdArgs = new String[] { "defaults", "read", this.key, option.getName() };
			Process proc = Runtime.getRuntime().exec(cmdArgs);

			try (BufferedReader br = new BufferedReader(new InputStreamReader(proc.getInputStream()))) {
				String line;
				while ((line = br.readLine()) != null) {
					// Lines are joined without separators; if the command cannot start, the empty
					// string is returned.
					sb.append(line);
				}
			}
		} catch (IOException e) {
			LOG.warn(() -> String.format("Error reading argument %s", option.getName()), e);
		}

		return sb.toString();
	}

	// rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Erasure removes this cast at runtime, so the original throwable propagates unchanged.
		throw (T) thrown;
	}
}
