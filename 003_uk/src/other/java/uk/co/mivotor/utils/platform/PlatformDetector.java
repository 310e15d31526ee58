package uk.co.mivotor.utils.platform;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.appupdater2.RosettaDetector;

/**
 * Utility to detect platform applications are running on.
 */
public final class PlatformDetector {

    private static final Logger LOG = LogManager.getLogger(PlatformDetector.class);

    private PlatformDetector() {
        // Utility class.
    }

    /**
     * For testing within IDE we cannot auto-detect environment.
     *
     * @return true to indicate we're running from an IDE.
     */
    public static boolean isIdeMode() {
        return Boolean.valueOf(System.getProperty("mivotor.ide", "false"));
    }

    /**
     * Returns the install platform.
     *
     * @return The target {@link Platform2}
     */
    public static Platform2 getPlatform() {
        Platform2 platform2;
        // Any OS not matched below falls back to WINDOWS, so this never returns null.
        if (SystemUtils.IS_OS_WINDOWS) {
            platform2 = Platform2.WINDOWS;
        } else if (SystemUtils.IS_OS_MAC) {
            // Intel build only when running in an x86_64 JVM on an Intel machine, Arm build otherwise
            if ("x86_64".equals(System.getProperty("os.arch")) && RosettaDetector.isRunningIntel()) {
                platform2 = Platform2.MAC_X86_64;
            } else {
                platform2 = Platform2.MAC_AARCH64;
            }
        } else if (SystemUtils.IS_OS_LINUX) {
            // The package type (rpm or deb) is passed in as a system property
            final String linuxPlatform = System.getProperty("mivotor.platform");
            // Any value other than "rpm", including no value, is treated as deb; only the final
            // branch logs a warning.
            if ("rpm".equals(linuxPlatform)) {
                platform2 = Platform2.LINUX_RPM;
            } else if ("deb".equals(linuxPlatform)) {
                platform2 = getDebPlatform();
            } else {
                // Property not set, default to deb
                platform2 = getDebPlatform();
                LOG.warn(() -> "Unhandled Linux platform " + linuxPlatform + " defaulting to " + platform2);
            }
        } else {
            // Not handled so default to windows
            platform2 = Platform2.WINDOWS;
            LOG.warn(() -> "Unhandled platform defaulting to " + platform2);
        }
        return platform2;
    }

    /**
     * Returns the PRETTY_NAME value from the release files with quotes removed, or "Unknown" if
     * none is found or the command fails.
     */
    public static String getLinuxDistro() {
        assert SystemUtils.IS_OS_LINUX;

        // Try and find distro information, default to "Unknown"
        String linuxDistro = "Unknown";
        final String[] command = { "/bin/sh", "-c", "cat /etc/*-release" };
        try {
            final Process process = Runtime.getRuntime().exec(command);
            try (final BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String l;
                while ((l = reader.readLine()) != null) {
                    if (l.contains("PRETTY_NAME")) {
                        // Keeps the text after the first '=', which may or may not be quoted.
                        linuxDistro = l.substring(l.indexOf('=') + 1);
                        linuxDistro = linuxDistro.replace("\"", "");
                        break;
                    }
                }
            }
        } catch (final IOException e) {
            LOG.warn(() -> "Failed to find valid distro");
        }
        return linuxDistro;
    }

    /**
     * Returns the first output line, which may be empty when the variable is unset; "Unknown" only
     * when nothing is read or exec fails.
     */
    public static String getDesktopEnvironment() {
        assert SystemUtils.IS_OS_LINUX;
        // Get current desktop environment
        String desktopEnv = "Unknown";
        final String[] command = { "/bin/sh", "-c", "echo $XDG_SESSION_DESKTOP" };
        try {
            final Process process = Runtime.getRuntime().exec(command);
            try (final BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String l;
                if ((l = reader.readLine()) != null) {
                    desktopEnv = l;
                }
            }
        } catch (final IOException e) {
            LOG.warn(() -> "Failed to find desktop environment");
        }
        return desktopEnv;
    }

    /**
     * Only "amd64" maps to the Intel deb; every other architecture gets the Arm deb.
     */
    private static Platform2 getDebPlatform() {
        Platform2 platform2;
        if ("amd64".equals(SystemUtils.OS_ARCH)) {
            platform2 = Platform2.LINUX_DEB_INTEL;
        } else {
            platform2 = Platform2.LINUX_DEB_ARM;
        }
        return platform2;
    }
}
