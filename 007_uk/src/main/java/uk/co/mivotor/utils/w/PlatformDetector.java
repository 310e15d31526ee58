/*
 * Works out which Platform matches the running machine and reads Linux distribution and desktop
 * details. platform() first picks the operating system from the commons-lang SystemUtils flags,
 * then the architecture. On macOS that uses os.arch together with IntelAppChecker. On Linux it
 * uses OS_ARCH, with the package format taken from the mivotor.platform property. linuxDistro and
 * desktopEnvironment each run a shell command and parse its output, and they keep "Unknown" if the
 * command can't be started.
 */
package uk.co.mivotor.utils.w;

import static org.apache.commons.lang3.SystemUtils.IS_OS_LINUX;
import static org.apache.commons.lang3.SystemUtils.IS_OS_MAC;
import static org.apache.commons.lang3.SystemUtils.IS_OS_WINDOWS;
import static org.apache.commons.lang3.SystemUtils.OS_ARCH;
import static uk.co.mivotor.utils.w.Platform.*;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.d.IntelAppChecker;

public final class PlatformDetector {

  private static final Logger LOG = LogManager.getLogger(PlatformDetector.class);

  private PlatformDetector() { }

  /**
   * Boolean.valueOf ignores case, so "TRUE" counts as true; any other value, or an unset property,
   * gives false.
   */
  public static boolean isIde() {
    // To easily differentiate whether running in the IDE or running directly.
    return Boolean.valueOf(System.getProperty("mivotor.ide", "false"));
  }

  public static Platform platform() {
    Platform platform;
    if (IS_OS_WINDOWS) {
      platform = WINDOWS_INTEL;
    }
    else if (IS_OS_MAC) {
      // Both conditions must hold: os.arch must be x86_64 and IntelAppChecker must agree. Every
      // other combination, including an unexpected os.arch value, falls through to MAC_ARM.
      if ("x86_64".equals(System.getProperty("os.arch")) && IntelAppChecker.isRunningIntel()) {
        platform = MAC_INTEL;
      }
      else {
        platform = MAC_ARM;
      }
    }
    else if (IS_OS_LINUX) {
      // The Linux package format cannot be inferred from the OS, so it comes from the
      // mivotor.platform system property ("rpm" or "deb").
      String mivotorLinuxPlatform = System.getProperty("mivotor.platform");
      if ("rpm".equals(mivotorLinuxPlatform)) {
        platform = rpmPlatform();
      }
      else if ("deb".equals(mivotorLinuxPlatform)) {
        platform = debPlatform();
      }
      else {
        // Default to deb
        platform = debPlatform();
        // The lambda builds the message only if warn is enabled; it can capture platform because
        // each path assigns it exactly once.
        LOG.warn(() -> "Unhandled Linux platform " + mivotorLinuxPlatform + " defaulting to " + platform);
      }
    }
    else {
      // Any OS other than Windows, macOS or Linux is treated as Windows.
      platform = WINDOWS_INTEL;
      LOG.warn(() -> "Unhandled platform defaulting to " + platform);
    }
    return platform;
  }

  public static String linuxDistro() {
    // The assertion is enforced only when assertions are enabled with -ea.
    assert IS_OS_LINUX;
    String result = "Unknown";
    // The shell expands the glob, so every matching release file is printed in turn; the first
    // line containing PRETTY_NAME anywhere wins.
    String[] command = new String[] {"/bin/sh", "-c", "cat /etc/*-release"};
    try {
      Process process = Runtime.getRuntime().exec(command);
      try (var br = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
        String line;
        while ((line = br.readLine()) != null) {
          if (line.contains("PRETTY_NAME")) {
            // Takes the text after the first '=' and then strips all quotes, so PRETTY_NAME="Ubuntu
            // 22.04" gives Ubuntu 22.04 and an unquoted PRETTY_NAME=Ubuntu gives Ubuntu.
            int idx = line.indexOf('=') + 1;
            result = line.substring(idx);
            result = result.replace("\"", "");
            break;
          }
        }
      }
    }
    catch (IOException e) {
      // The result stays "Unknown" here, and also when no line contains PRETTY_NAME.
      LOG.warn(() -> "Failed to find valid distro");
    }
    return result;
  }

  public static String desktopEnvironment() {
    assert IS_OS_LINUX;
    String result = "Unknown";
    // If the variable is unset, echo prints an empty line, so the result is the empty string
    // rather than "Unknown".
    String[] command = new String[] {"/bin/sh", "-c", "echo $XDG_SESSION_DESKTOP"};
    try {
      Process process = Runtime.getRuntime().exec(command);
      try (var br = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
        String line;
        if ((line = br.readLine()) != null) {
          result = line;
        }
      }
    }
    catch (IOException e) {
      LOG.warn(() -> "Failed to find desktop environment");
    }
    return result;
  }

  private static Platform debPlatform() {
    Platform platform;
    // OS_ARCH is the os.arch property. Only "amd64" maps to Intel; any other architecture string
    // is treated as ARM.
    if ("amd64".equals(OS_ARCH)) {
      platform = LINUX_DEB_INTEL;
    }
    else {
      platform = LINUX_DEB_ARM;
    }
    return platform;
  }

  private static Platform rpmPlatform() {
    Platform platform;
    // Same architecture rule as debPlatform.
    if ("amd64".equals(OS_ARCH)) {
      platform = LINUX_RPM_INTEL;
    }
    else {
      platform = LINUX_RPM_ARM;
    }
    return platform;
  }

}
