package uk.co.mivotor.seospider.scheduler;

import org.apache.commons.cli.Option;

import uk.co.mivotor.seospider.e.CliOptions;

/**
 * Output folder modes, each tied to the CLI option that selects it.
 */
public enum OutputMode {
  TIMESTAMPED_FOLDER(CliOptions.TIMESTAMPED_FOLDER),
  OVERWRITE(CliOptions.OVERWRITE)
  ;

  private final Option mCommandLineOption;

  OutputMode(final Option mCommandLineOption) {
    this.mCommandLineOption = mCommandLineOption;
  }

  public final Option getCliOption() {
    return mCommandLineOption;
  }
}
