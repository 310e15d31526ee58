package uk.co.mivotor.seospider.ui;

import java.util.List;

import org.apache.commons.cli.Option;

import uk.co.mivotor.seospider.cli.CliArguments;
import uk.co.mivotor.seospider.cli.CliOptions;

/**
 * Startup figures worked out from the command line before the spider starts.
 */
public final class StartupChecks {

	/** Steps every start reports to the splash screen. */
	private static final int BASE_STEPS = 11;

	/**
	 * Has no instances; the class only offers static figures.
	 */
	private StartupChecks() {
	}

	/**
	 * The number of steps the splash screen counts for this start: a base of 11, plus one for each
	 * API the command line asks to use, since each is connected during startup.
	 */
	public static long recommendedMemory(final CliArguments arguments) {
		// Matching uses Option.equals, so only options equal to an entry in apiOptions add to the
		// count.
		final List<Option> apiOptions = CliOptions.apiOptions();
		// For example, three API options give 11 + 3 = 14; none gives 11.
		return BASE_STEPS + arguments.getOptions().stream().filter(apiOptions::contains).count();
	}
}
