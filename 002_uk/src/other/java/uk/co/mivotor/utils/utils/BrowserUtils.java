/*
 * Opens a web address in the user's browser without blocking the caller. openUrl queues the work
 * on the Swing event thread and first tries the AWT Desktop browse action through
 * tryDesktopBrowse. Only when that action is unsupported or reports failure does it run an
 * operating-system command instead. The fallback picks one branch by operating system and logs any
 * IOException from starting the process.
 */
package uk.co.mivotor.utils.utils;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URISyntaxException;

import javax.swing.SwingUtilities;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class BrowserUtils {
    private static final Logger LOG = LogManager.getLogger(BrowserUtils.class);

    private BrowserUtils() {}

    /**
     * Opens the URL in the default browser, falling back to platform specific commands when the desktop browse
     * action is unavailable or fails.
     */
    public static void openUrl(String pUrl) {
        // Returns at once, so callers get no result or error back from the browse attempt.
        SwingUtilities.invokeLater(() -> {
            final boolean desktopSupported = Desktop.isDesktopSupported();
            final boolean browseSupported = desktopSupported && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE);
            // tryDesktopBrowse runs only when browse is supported, and a false return from it also
            // sends control to the fallback commands.
            if (!browseSupported || !tryDesktopBrowse(pUrl)) {
                LOG.info("Opening in browser: " + pUrl);
                String url = pUrl;
                if (SystemUtils.IS_OS_MAC) {
                    LOG.debug("Opening url on MAC");
                    try {
                        Runtime.getRuntime().exec(new String[]{"open", url});
                    } catch (final IOException e) {
                        LOG.warn("Failed to open browser for url " + url + ", " + e, e);
                    }
                } else if (SystemUtils.IS_OS_WINDOWS) {
                    LOG.debug("Opening url on Windows");
                    try {
                        Runtime.getRuntime().exec(new String[]{"rundll32 url.dll,FileProtocolHandler", url});
                    } catch (final IOException e) {
                        LOG.warn("Failed to open browser for url " + url + ", " + e, e);
                    }
                } else if (SystemUtils.IS_OS_UNIX) {
                    LOG.debug("Opening url on Unix");
                    try {
                        final String[] browsers = {
                                "google-chrome", "firefox", "mozilla", "opera",
                                "epiphany", "konqueror", "netscape",
                                "links", "lynx"};
                        // Builds one shell line that tries each name in turn, e.g. `name1 "$1" ||
                        // name2 "$1"`, so the next runs only if the previous exits with failure;
                        // the extra "sh" argument fills $0 so the URL is $1.
                        StringBuilder cmd = new StringBuilder();
                        for (int i = 0; i < browsers.length; i++) {
                            if (i != 0) {
                                cmd.append(" || ");
                            }
                            cmd.append(browsers[i]).append(" \"$1\"");
                        }
                        LOG.warn(cmd.toString());
                        // the url is passed as a positional argument so the shell never interprets it
                        Runtime.getRuntime().exec(new String[]{"sh", "-c", cmd.toString(), "sh", url});
                    } catch (final IOException e) {
                        LOG.warn("Failed to open browser for url " + url + ", " + e, e);
                    }
                } else {
                    LOG.warn("Failed to open, unknown Operating System");
                }
            }
        });
    }

    /**
     * Any IOException, URISyntaxException or RuntimeException, including one thrown while building
     * the id185793919 value from pUrl, is logged and turned into false so openUrl falls back.
     */
    private static boolean tryDesktopBrowse(String pUrl) {
        boolean success = false;
        try {
            final uk.co.mivotor.utils.W.id185793919 uri = new uk.co.mivotor.utils.W.id185793919(pUrl);
            LOG.info("Opening {} in browser (url was '{}')", uri, pUrl);
            Desktop.getDesktop().browse(uri.id1986286646());
            success = true;
        } catch (IOException | URISyntaxException | RuntimeException pE) {
            LOG.warn("Failed to open %s in browser".formatted(pUrl), pE);
        }

        return success;
    }
}
