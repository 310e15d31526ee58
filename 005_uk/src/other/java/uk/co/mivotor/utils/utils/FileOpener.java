/*
 * Opens a local file with the desktop's default application, logging instead of throwing when it
 * is unreadable or the OPEN action is unsupported.
 */
package uk.co.mivotor.utils.utils;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class FileOpener {
    private static final Logger logger = LogManager.getLogger(FileOpener.class);

    private FileOpener() {}

    public static void open(final File file) {
        // canRead is also false for a file that does not exist, so missing files are logged and
        // skipped.
        if (!file.canRead()) {
            logger.warn("File at '{}' is unreadable", file.getAbsolutePath());
            return;
        }

        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
            try {
                // IOException, for example when no application is associated with the file, is
                // only logged.
                Desktop.getDesktop().open(file);
            } catch (final IOException e) {
                logger.warn(e.toString(), e);
            }
        } else {
            logger.warn("Low level open not currently supported");
        }
    }
}
