/*
 * Decides on entry whether any file in the shared list still needs its field format confirmed by
 * the user. It scans the list from the start; if a file has no import error and unconfirmed
 * fields, it moves to the awaiting-confirmation state and then opens the current file and passes
 * its rows to the project. Otherwise it goes straight to importing. If opening the file fails, the
 * error is recorded on that file, the list is rewound and the importer switches to importing.
 */
package uk.co.mivotor.analyser.project.fileimporter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FormatConfirmState extends AbstractImportState {
    private static final Logger LOGGER = LogManager.getLogger(FormatConfirmState.class);

    public FormatConfirmState(ImporterContext context) {
        super("FormatConfirmState", context);
    }

    @Override
    public void enter() {
        boolean needsConfirmation;
        // The awaiting state is installed before the current file is opened, so that state is
        // already current while the file's rows are handed to the project.
        if (needsConfirmation = this.needsConfirmation()) {
            this.transitionTo(new AwaitingUserFormatConfirmState(this.context));
            this.showConfirmDialog();
        } else {
            this.transitionTo(new ImportingState(this.context));
        }

    }

    private boolean needsConfirmation() {
        LogFileDataIterator fileList = this.context.getFileList();
        // Rewinds the shared iterator so the scan covers every file; the loop stops at the first
        // match and leaves the iterator at that point.
        fileList.resetIterator();
        boolean needsConfirmation = false;

        while (fileList.hasNext()) {
            LogFileData entry = fileList.next();
            // Files that already failed never require confirmation; with file A (error) and file B
            // (no error, fields unconfirmed), the loop skips A and returns true at B.
            if (!entry.getImportEvent().hasAnyError() && !entry.isFieldsConfirmed()) {
                needsConfirmation = true;
                break;
            }
        }

        return needsConfirmation;
    }

    private void showConfirmDialog() {
        LogFileData entry = this.context.getFileList().getCurrentFile();

        try (uk.co.mivotor.analyser.g.LogFileParser stream = uk.co.mivotor.analyser.g.LogFileParser.open(entry.getFile())) {
            List<DialogButton> buttons = new ArrayList<>(List.of(DialogButton.OK, DialogButton.CANCEL));
            if (this.context.getFileList().hasNext()) {
                buttons.add(DialogButton.OK_FOR_ALL_FILES);
            }

            this.context.getProject().importRows(context, stream, FileImporterUtils.pairListener(context));
        } catch (IOException e) {
            LOGGER.warn(() -> {
                return "Error while trying to showFormatConfirmDialog " + e.getLocalizedMessage();
            });
            entry.getImportEvent().setFileDiscoverError(new ErrorDetail(e.getLocalizedMessage()));
            // Rewinds so the importing state walks the list from its first file; the failing file
            // now carries the error recorded above.
            this.context.getFileList().resetIterator();
            this.context.changeState(new ImportingState(this.context));
        }
    }
}
