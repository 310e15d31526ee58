/*
 * Applies a saved directory name as the starting location of a file or directory dialog: both
 * public overloads pass the dialog's setter as a Consumer to one private method, which normalises
 * the name through FileHelper.fixUncPath and calls the setter only when the result names an
 * existing directory.
 */
package uk.co.mivotor.utils.W;

import java.io.File;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.W.d.d.FileDialog;
import uk.co.mivotor.utils.W.d.d.DirectoryDialog;
import uk.co.mivotor.utils.z.FileHelper;

public final class InitialDirectorySetter {

    private static final Logger LOG = LogManager.getLogger(InitialDirectorySetter.class);

    private InitialDirectorySetter() {
    }

    public static void setInitialDirectory(final DirectoryDialog chooser, final String initialDirectoryName) {
        setInitialDirectory(initialDirectoryName, chooser::setInitialDirectory);
    }

    public static void setInitialDirectory(final FileDialog chooser, final String initialDirectoryName) {
        setInitialDirectory(initialDirectoryName, chooser::setInitialDirectory);
    }

    private static void setInitialDirectory(final String initialDirectoryName, final Consumer<File> fileSetter) {
        // Make sure the directory exists and is an actual directory.

        final String expanded = FileHelper.fixUncPath(initialDirectoryName);

        final File directory = new File(expanded);
        if (!directory.exists() || !directory.isDirectory()) {
            // Note use directory here, not initialDirectoryName, because we
            // replace that with expanded.
            LOG.info("Non existent initial directory " + directory.getAbsolutePath());
            // Returning here leaves the dialog's initial directory unchanged, and the caller gets
            // no signal beyond the log line.
            return;
        }

        LOG.info("Setting initial directory to " + directory.getAbsolutePath());
        fileSetter.accept(directory);
    }
}
