/*
 * Opens a readable file with the platform's default handler. On Linux it passes the absolute path
 * to LinuxBrowserOpener.openWithXdgOpen; elsewhere it calls java.awt.Desktop on a separate virtual
 * thread.
 */
package uk.co.mivotor.utils.utils;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import org.apache.commons.lang3.SystemUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Opens a file with the system's default application.
 */
public final class FileOpener {
    private static final Logger logger = LogManager.getLogger(FileOpener.class);

    private FileOpener() {
    }

    public static void open(final File file) {


        // A missing or unreadable file produces a warning and an early return, not an exception.
        if (!file.canRead()) {
            logger.warn("File at '{}' is unreadable", file.getAbsolutePath());
            return;
        }

        if (SystemUtils.IS_OS_LINUX) {
            LinuxBrowserOpener.openWithXdgOpen(file.getAbsolutePath());
        } else {
            if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
                // Desktop.open runs on its own virtual thread, so open returns before the open
                // succeeds or fails; an IOException is only logged from that thread.
                Thread.ofVirtual()
                        .name("desktop-opener")
                        .start(() -> {
                            try {
                                Desktop.getDesktop().open(file);
                                logger.info("Opened file '{}'", file.getAbsolutePath());

                            } catch (IOException e) {
                                logger.warn(e.toString(), e);
                            }
                        });
            } else {
                // When Desktop or its OPEN action is unavailable, nothing is opened and only a
                // warning is logged.
                logger.warn("Low level open not currently supported");
            }
        }
    }
}
