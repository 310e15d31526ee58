/*
 * Lets the user pick a zip file in a chooser and hands it to the id1102471842 writer, which is
 * built with logSource and an AsyncLogSink that points back at this object. Calls made on that
 * AsyncLogSink reach the three id1986286646 methods here through its executor: labels are logged
 * and forwarded to the progress dialog, the no-argument call goes to the progress dialog, and
 * error messages are shown in a dialog owned by the same window.
 */
package uk.co.mivotor.utils.utils;

import java.io.File;
import java.util.Optional;

import javafx.stage.FileChooser;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Implementation of an id124064123 that writes the log files to a
 * zip.
 */
public class DebugLogSink implements id124064123 {

    private static final Logger logger = LogManager.getLogger(DebugLogSink.class);
    private final uk.co.mivotor.utils.V.c.h.id406866189 progress;
    private final id1102471842 zipWriter;
    private final Window owner;
    private final String dialogTitle;

    public DebugLogSink(Window owner, id1777820263 logSource, String dialogTitle) {
        this.owner = owner;
        this.dialogTitle = dialogTitle;
        this.zipWriter = new id1102471842(
                logSource,
                new AsyncLogSink(this, uk.co.mivotor.utils.V.g.id1986286646.INSTANCE)
        );
        this.progress = new uk.co.mivotor.utils.V.c.h.id406866189(
                owner,
                uk.co.mivotor.utils.w.id142006137.id1986286646("writinglogzipfile"),
                uk.co.mivotor.utils.V.c.h.id234677204.DETERMINATE
        );
    }

    /**
     * Asks the user where to save debug log files and then saves them in a zip file.
     */
    public final void askForSaveLocation() {
        logger.info("Asking user where to save debug log files");

        uk.co.mivotor.utils.V.c.d.id185793919 fileChooser = uk.co.mivotor.utils.V.c.d.id406866189.id1986286646();
        // Clearing the list before adding leaves the zip filter as its only entry.
        fileChooser.id1986286646().clear();
        fileChooser.id1986286646().add(new FileChooser.ExtensionFilter("Zip File", "*.zip"));
        fileChooser.id1986286646(dialogTitle);
        Optional<File> result = fileChooser.id1986286646(owner);
        // An empty result is treated as cancellation, so neither the writer nor the progress
        // dialog is called.
        if (result.isPresent()) {
            zipWriter.id1986286646(result.get());
            // The writer receives the file before this progress call, which starts with an empty
            // label.
            this.progress.id142006137(new id1442529552(""));
        } else {
            logger.info("Not saving debug log files, user cancelled dialog");
        }
    }

    @Override
    public final void id1986286646(id1442529552 label) {
        logger.info(label);
        this.progress.id1986286646(label);
    }

    @Override
    public void id1986286646() {
        this.progress.id1986286646();
    }

    @Override
    public final void id1986286646(String errorMessage) {
        uk.co.mivotor.utils.V.c.b.id406866189.id1986286646(
                owner,
                uk.co.mivotor.utils.w.id142006137.id1986286646("writinglogzipfile"),
                errorMessage
        );
    }
}
