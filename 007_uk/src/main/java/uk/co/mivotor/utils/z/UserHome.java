/*
 * Returns the user.home system property as a Path.
 */
package uk.co.mivotor.utils.z;

import java.nio.file.Path;
import java.nio.file.Paths;

public final class UserHome {

  public static Path path() {
    return Paths.get(System.getProperty("user.home"));
  }

}
