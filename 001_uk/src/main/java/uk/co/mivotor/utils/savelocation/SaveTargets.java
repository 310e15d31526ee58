package uk.co.mivotor.utils.savelocation;

import java.nio.file.Path;

import uk.co.mivotor.utils.utils.AppDirs;

/**
 * Holds the local and Google Drive {@link SaveTarget} objects.
 */
public final class SaveTargets {

  private static Path dataDir;

  /**
   * The save location target for local files.
   */
  private final LocalSaveTarget localTarget;

  /**
   * The save location target for Google Drive files.
   */
  private final DriveSaveTarget driveTarget;

  static {
    // The result is discarded; the call only forces the app directory to be set up when the class
    // loads. The static dataDir field is never assigned.
    AppDirs.getInstance().getProductDir();
  }

  private SaveTargets(LocalSaveTarget localTarget, DriveSaveTarget driveTarget) {
    this.localTarget = localTarget;
    this.driveTarget = driveTarget;
  }

  public LocalSaveTarget getLocalTarget() {
    return localTarget;
  }

  public DriveSaveTarget getDriveTarget() {
    return driveTarget;
  }

  /**
   * Create a new instance using the provided drive account directory.
   * <p>
   * The user's choice of Google Drive account name does not affect the instance;
   * that is passed to the {@linkplain SaveLocation location data}.
   */
  public static SaveTargets create(Path driveAccountDir) {
    // Each call builds fresh targets, so picker state is not shared between instances.
    return new SaveTargets(new LocalSaveTarget(), new DriveSaveTarget(driveAccountDir));
  }
}
