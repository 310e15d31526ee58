package uk.co.mivotor.seospider.scheduler;

import org.apache.commons.cli.Option;

import uk.co.mivotor.seospider.cli.CliOptions;

/**
 * The mode, in which output should be written.
 */
public enum OutputMode {
  /** Save output in a timestamped folder. */
  TIMESTAMPED_FOLDER(CliOptions.timestampedOutputOption),

  /** Overwrite existing output files. */
  OVERWRITE(CliOptions.overwriteOption),

  /** Append to existing output files. */
  APPEND(CliOptions.appendOutputOption);

  private final Option mCommandLineOption;

  /**
   * Each mode is tied to the command line option that selects it.
   */
  OutputMode(Option commandLine) {
    mCommandLineOption = commandLine;
  }

  public final Option getCommandLineOption() {
    return mCommandLineOption;
  }
}
