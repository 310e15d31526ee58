package uk.co.mivotor.utils.utils;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Open a file in the default external app for it e.g. in the file manager on a folder, or in the associated document
 * editor.
 *
 */
public final class FileOpener {
    private static final Logger LOG = LogManager.getLogger(FileOpener.class);

    private FileOpener() {}

    public static void open(File pFile) {
        // Unreadable or missing files are only logged; nothing is thrown to the caller.
        if (!pFile.canRead()) {
            LOG.warn("File at '{}' is unreadable", pFile.getAbsolutePath());
        } else {
            // Checked before getDesktop().open, which would otherwise fail on systems without
            // desktop support.
            final boolean openSupported = Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN);

            if (openSupported) {
                try {
                    // This can throw IOException when no application is associated with the file;
                    // that case is only logged.
                    Desktop.getDesktop().open(pFile);
                } catch (IOException e) {
                    LOG.warn(e.toString(), e);
                }
            } else {
                LOG.warn("Low level open not currently supported");
            }
        }
    }
}
