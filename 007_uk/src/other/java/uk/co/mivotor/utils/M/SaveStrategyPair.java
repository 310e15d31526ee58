/*
 * Holds one local and one drive save strategy created together. defaults builds the drive strategy
 * around the product directory.
 */
package uk.co.mivotor.utils.M;

import java.nio.file.Path;

import uk.co.mivotor.utils.utils.AppDirs;

public final class SaveStrategyPair {

  /**
   * Read during class initialization, so AppDirs must already be usable when this class first
   * loads.
   */
  private static final Path DATA_DIR = AppDirs.getInstance().getProductDir();

  private final LocalSaveStrategy localStrategy;
  private final DriveSaveStrategy driveStrategy;

  private SaveStrategyPair(LocalSaveStrategy localStrategy, DriveSaveStrategy driveStrategy) {
    this.localStrategy = localStrategy;
    this.driveStrategy = driveStrategy;
  }

  public LocalSaveStrategy local() {
    return this.localStrategy;
  }

  public DriveSaveStrategy drive() {
    return this.driveStrategy;
  }

  private static SaveStrategyPair of(Path dataDir) {
    return new SaveStrategyPair(
        new LocalSaveStrategy(), new DriveSaveStrategy(dataDir));
  }

  public static SaveStrategyPair defaults() {
    return SaveStrategyPair.of(DATA_DIR);
  }
}
