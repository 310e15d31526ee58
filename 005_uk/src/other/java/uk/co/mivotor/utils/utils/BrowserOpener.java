/*
 * Opens a URL in the user's browser, doing all the work later on the AWT event thread. It first
 * tries the desktop browse action through the private browse helper. If that is unavailable or
 * fails, it falls back to an operating-system command: open on macOS, rundll32 on Windows, or a
 * shell chain of known browsers on Unix. Failures are only logged; the caller never gets a result.
 */
package uk.co.mivotor.utils.utils;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.SwingUtilities;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.urlutil.URLUtil;

public final class BrowserOpener {

    private static final Logger logger = LogManager.getLogger(BrowserOpener.class);

    private BrowserOpener() {}

    public static void open(final String url) {
        // open returns at once; the whole attempt runs asynchronously on the event thread, so the
        // caller cannot tell whether a browser opened.
        SwingUtilities.invokeLater(() -> {
            // Because of short-circuit evaluation, browse is called only when the desktop and its
            // BROWSE action are supported; the fallback runs when either is missing or browse
            // returns false.
            if (!(Desktop.isDesktopSupported()
                    && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE) && browse(url))) {
                logger.info("Opening in browser: " + url);
                if (SystemUtils.IS_OS_MAC) {
                    logger.debug("Opening url on MAC");
                    try {
                        Runtime.getRuntime().exec("open " + url);
                    } catch (final IOException e) {
                        logger.warn("Failed to open browser for url " + url + ", " + e, e);
                        return;
                    }
                } else if (SystemUtils.IS_OS_WINDOWS) {
                    logger.debug("Opening url on Windows");
                    try {
                        Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler " + url);
                    } catch (final IOException e) {
                        logger.warn("Failed to open browser for url " + url + ", " + e, e);
                        return;
                    }
                } else if (SystemUtils.IS_OS_UNIX) {
                    logger.debug("Opening url on Unix");
                    try {
                        // The shell tries these in this order, and the first command that exits
                        // successfully ends the chain.
                        final String[] browsers = { "google-chrome", "firefox", "mozilla", "opera", "epiphany", "konqueror",
                                "netscape", "links", "lynx" };

                        final StringBuilder cmd = new StringBuilder();
                        // Using i != 0 places the separator only between entries; the first two
                        // give google-chrome "$1" || firefox "$1".
                        for (int i = 0; i < browsers.length; i++) {
                            if (i != 0) {
                                cmd.append(" || ");
                            }
                            cmd.append(browsers[i]).append(" \"$1\"");
                        }

                        // The 'browsers' will be tried in order until one opens; the url is passed as a
                        // positional argument so the shell never interprets it
                        logger.warn(cmd.toString());
                        // The "sh" after the script fills $0, so the url becomes $1. exec only
                        // starts the process and does not wait for it, so the catch sees only a
                        // failure to launch sh, not a failure of every browser.
                        Runtime.getRuntime().exec(new String[] { "sh", "-c", cmd.toString(), "sh", url });
                    } catch (final IOException e) {
                        logger.warn("Failed to open browser for url " + url + ", " + e, e);
                        return;
                    }
                } else {
                    logger.warn("Failed to open, unknown Operating System");
                }
            }
        });
    }

    /**
     * Returns true only if Desktop.browse returned without throwing. IOException,
     * URISyntaxException and any RuntimeException from the conversion or the browse call are
     * logged and give false, which sends open to its fallback.
     */
    private static boolean browse(final String urlStr) {
        boolean browsed = false;

        try {
            final URI uri = URLUtil.urlStringToUri(urlStr);
            logger.info("Opening '" + uri + "' in browser (url was '" + uri.toASCIIString() + "')");
            Desktop.getDesktop().browse(uri);
            browsed = true;
        } catch (final IOException e) {
            logger.warn(e.toString(), e);
        } catch (final URISyntaxException e) {
            logger.warn(e.toString(), e);
        } catch (final RuntimeException e) {
            logger.warn(e.toString(), e);
        }

        return browsed;
    }

}
