/*
 * Builds a Path for the current user's home directory from the user.home system property.
 */
package uk.co.mivotor.utils.file;

import java.nio.file.Path;
import java.nio.file.Paths;

public final class UserHomePath {

  public static Path userHome() {
    return Paths.get(System.getProperty("user.home"));
  }
}
