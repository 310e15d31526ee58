package uk.co.mivotor.utils.u;

import static org.apache.commons.lang3.SystemUtils.IS_OS_LINUX;
import static org.apache.commons.lang3.SystemUtils.IS_OS_MAC;
import static org.apache.commons.lang3.SystemUtils.IS_OS_WINDOWS;
import static org.apache.commons.lang3.SystemUtils.OS_ARCH;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.b.id247932021;

/**
 * Utility functions for detecting platform and environment.
 *
 */
public final class PlatformUtils {
  /**
   * Shared by all the static helpers here; the class is never instantiated.
   */
  private static final Logger LOG = LogManager.getLogger(PlatformUtils.class);

  private PlatformUtils() {
    // Hidden
  }

  /**
   * Returns true if running from within an IDE.
   *
   * Can be forced using the -Dscreamingfrog.ide=true cmd line arg
   *
   */
  public static boolean isIde() {
    // Any value other than a case-insensitive "true", including an unset property, yields false.
    return "true".equalsIgnoreCase(System.getProperty("mivotor.ide", "false"));
  }

  /**
   * Returns the {@link Platform} that the code is running on.
   *
   * @return the current platform.
   */
  public static Platform platform() {
    // Assigned exactly once on every branch, so each path must pick a platform.
    final Platform platform;
    if (IS_OS_WINDOWS) {
      platform = Platform.WINDOWS;
    } else if (IS_OS_MAC) {
      // Only an x86_64 arch that also passes this check counts as Intel; every other macOS case
      // falls through to AARCH64.
      if ("x86_64".equals(System.getProperty("os.arch")) && id247932021.id1986286646()) {
        platform = Platform.MAC_X86_64;
      } else {
        platform = Platform.MAC_AARCH64;
      }
    } else if (IS_OS_LINUX) {
      // Linux packaging is not detected from the system; it comes from this property, which may be
      // null.
      final String linuxPlatform = System.getProperty("mivotor.platform");
      if ("rpm".equals(linuxPlatform)) {
        platform = Platform.LINUX_RPM;
      } else if ("deb".equals(linuxPlatform)) {
        platform = debPlatform();
      } else {
        // A null or unknown packaging value is treated like "deb", so the arch still picks Intel
        // or ARM.
        platform = debPlatform();
        LOG.warn(() -> "Unhandled Linux platform " + linuxPlatform + " defaulting to " + platform);
      }
    } else {
      // Operating systems other than Windows, macOS and Linux fall back to WINDOWS with a warning.
      platform = Platform.WINDOWS;
      LOG.warn(() -> "Unhandled platform defaulting to " + platform);
    }
    return platform;
  }

  /**
   * Returns the name of the distribution the app is running on.
   *
   * Can be {@code "Unknown"} if it cannot be found; otherwise returns what is on
   * the line with {@code "PRETTY_NAME"} from the first quote on, with the quotes
   * removed.
   *
   */
  public static String linuxDistro() {
    assert SystemUtils.IS_OS_LINUX;
    String distroName = "Unknown";
    // The shell expands the glob, so every matching release file is read in turn and the first
    // PRETTY_NAME line wins.
    final String[] cmd = new String[] {"/bin/sh", "-c", "cat /etc/*-release"};
    try {
      final Process p = Runtime.getRuntime().exec(cmd);
      try (BufferedReader stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
        String fileLine;
        while ((fileLine = stdInput.readLine()) != null) {
          if (fileLine.contains("PRETTY_NAME")) {
            // Keeps the text from the first quote on; a PRETTY_NAME line with no quote makes
            // indexOf return -1 and substring throw.
            distroName = fileLine.substring(fileLine.indexOf('\"'));
            // For example PRETTY_NAME="Ubuntu 22.04 LTS" gives Ubuntu 22.04 LTS.
            distroName = distroName.replace("\"", "");
            break;
          }
        }
      }
    } catch (IOException ioe) {
      // On failure the default "Unknown" is returned.
      LOG.warn(() -> "Failed to find valid distro");
    }
    return distroName;
  }

  /**
   * Returns the name of the desktop environment the app is running on.
   *
   * Can be {@code "Unknown"} if it cannot be found; otherwise returns the value of
   * {@code $XDG_SESSION_DESKTOP}.
   *
   */
  public static String linuxDesktop() {
    assert SystemUtils.IS_OS_LINUX;
    String desktopName = "Unknown";
    // The shell prints the variable, so an unset variable gives an empty line rather than
    // "Unknown".
    final String[] getDesktop = new String[] {"/bin/sh", "-c", "echo $XDG_SESSION_DESKTOP"};
    try {
      final Process p = Runtime.getRuntime().exec(getDesktop);
      try (BufferedReader stdInput = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
        String fileLine;
        // Only the first line of output is used.
        if ((fileLine = stdInput.readLine()) != null) {
          desktopName = fileLine;
        }
      }
    } catch (IOException ioe) {
      LOG.warn(() -> "Failed to find desktop environment");
    }
    return desktopName;
  }

  private static Platform debPlatform() {
    final Platform platform;
    // Only "amd64" counts as Intel; any other arch, not only arm64, maps to ARM.
    if ("amd64".equals(OS_ARCH)) {
      platform = Platform.LINUX_DEB_INTEL;
    } else {
      platform = Platform.LINUX_DEB_ARM;
    }
    return platform;
  }
}
