package uk.co.mivotor.utils.s.a;

import java.nio.file.Path;

/**
 * Fixes the location type to "google_drive" for the given path.
 */
public final class GoogleDriveLocation extends FileAccountStore {
   public GoogleDriveLocation(Path path) {
      super(path, "google_drive");
   }
}
