/*
 * MemoryAllocationCheck driven by the command-line arguments. After a memory change it either
 * restarts the application itself or exits and asks the user to run again.
 */
package uk.co.mivotor.seospider.startup;

import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.seospider.SpiderApplicationRestarter;
import uk.co.mivotor.seospider.NameEncoder;
import uk.co.mivotor.seospider.cli.CliArguments;
import uk.co.mivotor.utils.G.MemorySource;
import uk.co.mivotor.utils.utils.JavaArgsMode;

final class MemoryCheckTask extends MemoryAllocationCheck {

  private static final Logger log = LogManager.getLogger(MemoryCheckTask.class);

  private final CliArguments settings;

  /**
   * Constructor
   * @param settings Settings
   */
  MemoryCheckTask(final CliArguments settings) {
    this.settings = settings;
  }

  @Override
  protected final void handleConfigError(final MemorySource configError, final int desired) {
  }

  @Override
  protected final void handleResetFailure(final IOException e) {
    // A failure to write the new memory setting ends the process with status 1.
    log.fatal(() -> "Failed to set memory {}", e);
    System.exit(1);
  }

  @Override
  protected final void restartWithMemory(final int desired) {
    // With encoded arguments, SpiderApplicationRestarter relaunches with Java args. Otherwise the
    // process logs the desired size and exits with status 0, for example logging 8GB when desired
    // is 8.
    if (NameEncoder.isEncoded(settings)) {
      final var writer = new SpiderApplicationRestarter();
      writer.execute(JavaArgsMode.WITH_JAVA_ARGS);
    } else {
      log.info("Please run again with updated memory of {}GB", desired);
      System.exit(0);
    }
  }
}
