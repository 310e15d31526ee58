package uk.co.mivotor.utils.platform;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.updater.IntelOnArmDetector;

/**
 * Helper class for code that wants to have branching based on a platform type.
 */
public final class PlatformDetector {

    private static final Logger LOG = LogManager.getLogger(PlatformDetector.class);

    private PlatformDetector() {
        /*
           Static utils class
         */
    }

    /**
     * Are we running the app in an IDE?
     *
     * @return true if the {@code mivotor.ide} system property is set to "true".
     */
    public static boolean isIdeMode() {
        return "true".equalsIgnoreCase(System.getProperty("mivotor.ide", "false"));
    }

    /**
     * Returns what platform the current JVM is running on.
     * <p>
     * On macOS an x86_64 JVM is only reported as Intel when the Intel-on-ARM check agrees,
     * otherwise ARM is assumed. On Linux the {@code mivotor.platform} system property
     * selects rpm or deb, defaulting to deb. Unknown operating systems default to Windows.
     *
     * @return a {@link Platform2} value, requiring an exhaustive switch or suppression
     */
    public static Platform2 currentPlatform() {
        Platform2 platform;
        if (SystemUtils.IS_OS_WINDOWS) {
            platform = Platform2.WINDOWS_INTEL;
        } else if (SystemUtils.IS_OS_MAC) {
            String architecture = System.getProperty("os.arch");

            // An x86_64 JVM is only trusted as Intel when the detector agrees; any other arch,
            // including null, is taken as ARM.
            if ("x86_64".equals(architecture) && IntelOnArmDetector.isRunningIntelApp()) {
                platform = Platform2.MAC_INTEL;
            } else {
                platform = Platform2.MAC_ARM;
            }
        } else if (SystemUtils.IS_OS_LINUX) {
            // the package type comes from the custom system property, falling back to deb.
            String property = System.getProperty("mivotor.platform");
            if ("rpm".equals(property)) {
                // amd is intel, anything else is treated as arm.
                if ("amd64".equals(SystemUtils.OS_ARCH)) {
                    platform = Platform2.LINUX_RPM_INTEL;
                } else {
                    platform = Platform2.LINUX_RPM_ARM;
                }
            } else if ("deb".equals(property)) {
                platform = debPlatform();
            } else {
                // A missing property also lands here, so a plain Linux run logs this warning and
                // uses deb.
                platform = debPlatform();

                // The lambda needs an effectively final copy because platform is assigned in
                // several branches.
                final Platform2 finalPlatform = platform;
                LOG.warn(() -> "Unhandled Linux platform " + property + " defaulting to " + finalPlatform);
            }
        } else {
            platform = Platform2.WINDOWS_INTEL;

            final Platform2 finalPlatform = platform;
            LOG.warn(() -> "Unhandled platform defaulting to " + finalPlatform);
        }

        return platform;
    }

    /**
     * Returns the PRETTY_NAME value from the os-release files, or "Unknown" if none is found or
     * the command fails. The assert only fires with assertions enabled, so other systems fall
     * through to the shell call.
     */
    public static String linuxDistro() {
        assert SystemUtils.IS_OS_LINUX;
        String distro = "Unknown";
        String[] command = {"/bin/sh", "-c", "cat /etc/*-release"};
        try {
            Process process = Runtime.getRuntime().exec(command);
            try (BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = input.readLine()) != null) {
                    if (line.contains("PRETTY_NAME")) {
                        // the value may be quoted or not
                        int quote = line.indexOf('"');
                        // Both forms strip to the bare value: PRETTY_NAME="Ubuntu 22.04" and
                        // PRETTY_NAME=Ubuntu give "Ubuntu 22.04" and "Ubuntu". Only the first
                        // matching line is used.
                        distro = quote >= 0 ? line.substring(quote) : line.substring(line.indexOf('=') + 1);
                        distro = distro.replace("\"", "");
                        break;
                    }
                }
            }
        } catch (IOException e) {
            // Only failures to start or read the process land here; a command that prints nothing
            // leaves "Unknown" silently.
            LOG.warn(() -> "Failed to find valid distro");
        }
        return distro;
    }

    /**
     * Returns the first line of XDG_SESSION_DESKTOP as echoed by the shell, or "Unknown" on
     * failure. An unset variable echoes an empty line, so the result is then an empty string, not
     * "Unknown".
     */
    public static String desktopEnvironment() {
        assert SystemUtils.IS_OS_LINUX;
        String desktopEnv = "Unknown";
        String[] command = {"/bin/sh", "-c", "echo $XDG_SESSION_DESKTOP"};
        try {
            Process process = Runtime.getRuntime().exec(command);
            try (BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line = input.readLine();
                if (line != null) {
                    desktopEnv = line;
                }
            }
        } catch (IOException e) {
            LOG.warn(() -> "Failed to find desktop environment");
        }
        return desktopEnv;
    }

    /**
     * Re-runs full detection on every call, including the Linux property lookup and its warning.
     */
    public static boolean isLinuxArm() {
        Platform2 platform = currentPlatform();
        return platform == Platform2.LINUX_DEB_ARM || platform == Platform2.LINUX_RPM_ARM;
    }

    private static Platform2 debPlatform() {
        if ("amd64".equals(SystemUtils.OS_ARCH)) {
            return Platform2.LINUX_DEB_INTEL;
        } else {
            return Platform2.LINUX_DEB_ARM;
        }
    }
}
