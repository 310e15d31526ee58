package uk.co.mivotor.utils.help;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * SFPlatformUtils provides cross-platform utilities, for instance the ability to detect if the app is running in the IDE, & obtain the relevant Platform.
 */
public final class SfPlatformUtils {

    /** Logger for the class. */
    private static final Logger logger = LogManager.getLogger(SfPlatformUtils.class);

    private SfPlatformUtils() {
    }

    /**
     * Gets the IDE running status.
     * @return True if being run in IDE, else false.
     */
    public static boolean appRunningInIDE() {
        return System.getProperty("mivotor.ide", "false").equalsIgnoreCase("true");
    }

    /**
     * Get a platform.
     * @return an SFPlatform.
     */
    public static SfPlatform deriveSfPlatform() {
        SfPlatform sfplatform;
        if(SystemUtils.IS_OS_WINDOWS) {
            sfplatform = SfPlatform.WINDOWS;
        } else if(SystemUtils.IS_OS_MAC) {
            // Any macOS arch other than "x86_64" is treated as aarch64.
            if(System.getProperty("os.arch").equals("x86_64")) {
                sfplatform = SfPlatform.MAC_X86_64;
            } else {
                sfplatform = SfPlatform.MAC_AARCH64;
            }
        } else if(SystemUtils.IS_OS_LINUX) {
            // Linux packaging can't be told from the OS, so the launcher passes it in as a system
            // property; null means unset.
            final String property = System.getProperty("mivotor.platform");
            if("rpm".equals(property)) {
                sfplatform = SfPlatform.LINUX_RPM;
            } else if("deb".equals(property)) {
                sfplatform = debPlatform();
            } else {
                // An unknown or missing packaging value falls back to deb for the current arch and
                // logs a warning.
                sfplatform = debPlatform();
                final SfPlatform finalDefaultPlatform = sfplatform;
                logger.warn(() -> "Unhandled Linux platform " + property + " defaulting to " + finalDefaultPlatform);
            }
        } else {
            // Unknown operating systems are treated as Windows.
            sfplatform = SfPlatform.WINDOWS;
            final SfPlatform finalDefaultPlatform = sfplatform;
            logger.warn(() -> "Unhandled platform defaulting to " + finalDefaultPlatform);
        }
        return sfplatform;
    }

    /**
     * If running on Linux, will output what distribution.
     * @return Linux distribution e.g. CentOS Linux 8.
     */
    public static String getLinuxDistro() {
        assert(SystemUtils.IS_OS_LINUX);
        String distro = "Unknown";

        final String[] cmd = {
            "/bin/sh",
            "-c",
            "cat /etc/*-release" };
        try {
            final Process process = Runtime.getRuntime().exec(cmd);

            try (final BufferedReader rd = new BufferedReader(new InputStreamReader(process.getInputStream()))) {

                String line;
                while((line = rd.readLine()) != null) {
                    if(line.contains("PRETTY_NAME")) {
                        // The value starts at the first double quote, with the quotes removed, so
                        // PRETTY_NAME="X 8" gives X 8. A PRETTY_NAME line without a quote throws
                        // StringIndexOutOfBoundsException, which is not caught.
                        distro = line.substring(line.indexOf('\"'));
                        distro = distro.replace("\"", "");
                        break;
                    }
                }
            }
        } catch(final IOException ex) {
            logger.warn(() -> "Failed to find valid distro");
        }

        return distro;
    }

    /**
     * If running Linux, outputs what desktop environment.
     * @return Linux desktop environment e.g. Gnome, KDE, etc.
     */
    public static String getLinuxDesktopEnv() {
        assert(SystemUtils.IS_OS_LINUX);
        String desktopEnv = "Unknown";

        // A shell is needed to expand the variable. If it is unset, echo prints an empty line, so
        // the result is "" rather than "Unknown".
        final String[] cmd = {
            "/bin/sh",
            "-c",
            "echo $XDG_SESSION_DESKTOP" };
        try {
            final Process process = Runtime.getRuntime().exec(cmd);

            try (final BufferedReader rd = new BufferedReader(new InputStreamReader(process.getInputStream()))) {

                String line;
                if((line = rd.readLine()) != null) {
                    desktopEnv = line;
                }
            }
        } catch(final IOException ex) {
            logger.warn(() -> "Failed to find desktop environment");
        }
        return desktopEnv;
    }

    /**
     * If running Linux, outputs whether is arm based platform.
     * @return Linux platform is non arm.
     */
    public static boolean isNotLinuxArm() {
        // Runs full platform detection on every call. Windows, macOS and Linux RPM all count as
        // non-arm.
        return deriveSfPlatform() != SfPlatform.LINUX_DEB_ARM;
    }

    private static SfPlatform debPlatform() {
        // Only "amd64" counts as Intel; every other Linux arch maps to ARM.
        if("amd64".equals(SystemUtils.OS_ARCH)) {
            return SfPlatform.LINUX_DEB_INTEL;
        } else {
            return SfPlatform.LINUX_DEB_ARM;
        }
    }

}
