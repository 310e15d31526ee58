/*
 * Handles the unpack task's callbacks while files are being unpacked. Progress is passed to the
 * project, an error shows a warning and returns the importer to idle, and a cancel cancels the
 * import. On completion, it drops files whose name has a colon, whose extension is on a fixed
 * list, or whose type the unpacker excludes. If any files remain, they become the shared file list
 * and the import moves to file-type discovery; otherwise the user is told why nothing was imported
 * and the import finishes. exit removes this state as the unpack listener.
 */
package uk.co.mivotor.analyser.project.fileimporter;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.Strings;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.utils.utils.Progress;

public class UnpackingState extends AbstractImportState implements uk.co.mivotor.analyser.project.fileimporter.b.UnpackListener {
    private static final Logger LOGGER = LogManager.getLogger(UnpackingState.class);

    public UnpackingState(ImporterContext context) {
        super("FileImporterUnpackingState", context);
    }

    @Override
    public void exit() {
        // Clears the listener on the unpack task, so later unpack callbacks do not reach a state
        // that is no longer current.
        context.getImportListeners().setListener((UnpackingState) null);
    }

    @Override
    public final void onProgress(Progress event) {
        context.getProject().updateSession(event);
    }

    @Override
    public final void onError(Exception e) {
        LOGGER.info(() -> {
            return "FileImporterUnpackingState.unpackException " + e;
        }, e);
        // Falls back to a fixed text when the exception has no message.
        context.getProject().importSource(uk.co.mivotor.utils.W.d.b.DialogType.WARNING, uk.co.mivotor.ui.a.Translations.translate("dialog.logfileunpacker.errortitle"), e.getMessage() != null ? e.getMessage() : "An unknown error has occured", Arrays.asList(DialogButton.OK), FileImporterUtils.dialogCallback(context));
        context.getProject().updateTables(Collections.emptyList());
        context.changeState(new FileImporterIdleState(context));
    }

    @Override
    public final void onDialogButton(DialogButton button) {
        // Only logs, because dismissing the unpack error dialog needs no further action here.
        LOGGER.info("User dismissed Unpack Error Dialog");
    }

    @Override
    public final void onComplete(List<UnpackResult> list) {
        LOGGER.info("FileImporterUnpackingState.unpackComplete:");
        list.forEach(LOGGER::info);

        // Matching is case-sensitive against FilenameUtils' extension, which excludes the dot:
        // "access.tar" gives "tar" and is rejected, while "report.XLS" gives "XLS" and is not
        // caught by this list.
        List<String> unsupportedExtensions = List.of("xlsx", "xls", "bz2", "rar", "tar", "seospider");
        // Strings.CS is the case-sensitive variant; a colon anywhere in the file name marks the
        // file as unsupported.
        Predicate<UnpackResult> hasColon = file -> Strings.CS.contains(file.getFile().getName(), ":");
        Predicate<UnpackResult> hasUnsupportedExtension = file -> unsupportedExtensions.contains(FilenameUtils.getExtension(file.getFile().getAbsolutePath()));
        Predicate<UnpackResult> isUnsupportedType = file -> uk.co.mivotor.analyser.project.fileimporter.b.LogFileUnpacker.isExcluded(file.getFile());

        // A file matching any one of the three predicates is unsupported; for example, "a.rar" is
        // rejected by its extension even if the unpacker does not exclude it.
        List<UnpackResult> unsupported = list.stream()
            .filter(hasColon.or(hasUnsupportedExtension).or(isUnsupportedType))
            .toList();

        // Removes entries from the incoming list itself, so the list passed in must be modifiable.
        list.removeAll(unsupported);
        if (!list.isEmpty()) {
            context.setFileList(new LogFileDataIterator(list));
            transitionTo(new DiscoverFileTypeState(context));
            // finish goes to whatever state the context holds after the transition, not
            // necessarily to this one.
            context.getState().finish();
        } else {
            // With nothing left, a list of the dropped files is shown if there were any, and
            // otherwise a no-files warning; in both cases the import finishes right after the
            // dialog is requested.
            if (!unsupported.isEmpty()) {
                showUnsupportedDialog(toFiles(unsupported));
            } else {
                showNoFilesDialog();
            }
            FileImporterUtils.finishImport(context);
        }
    }

    @Override
    public final void onCancel() {
        LOGGER.info("FileImporterUnpackingState.cancel");
        FileImporterUtils.cancelImport(context);
    }

    private static List<File> toFiles(List<UnpackResult> list) {
        return list.stream().map(UnpackResult::getFile).toList();
    }

    private void showNoFilesDialog() {
        context.getProject().importSource(
                uk.co.mivotor.utils.W.d.b.DialogType.WARNING,
                uk.co.mivotor.ui.a.Translations.translate("dialog.logfileunpacker.errortitle"),
                uk.co.mivotor.ui.a.Translations.translate("dialog.logfileunpacker.nofilesfound"),
                Arrays.asList(DialogButton.OK),
                FileImporterUtils.dialogCallback(context)
        );
    }

    private void showUnsupportedDialog(List<File> files) {
        // Builds the message as a header, a blank line, one file name per line, another blank line
        // and a translated pointer to the user guide.
        StringBuilder sb = new StringBuilder();
        sb.append(uk.co.mivotor.ui.a.Translations.translate("dialog.filetypenotsupported.header"));
        sb.append("\n\n");

        for (File file : files) {
            sb.append(file.getName());
            sb.append("\n");
        }

        sb.append("\n");
        String guide = "https://www.vendor.example/log-file-analyser/user-guide/general/#importing-log-files";
        sb.append(uk.co.mivotor.ui.a.Translations.translate("dialog.filetypenotsupported.moreinfo", guide));

        context.getProject().importSource(
                uk.co.mivotor.utils.W.d.b.DialogType.INFO,
                uk.co.mivotor.ui.a.Translations.translate("dialog.filetypenotsupported.title"),
                sb.toString(),
                Arrays.asList(DialogButton.OK),
                (result) -> {}
        );
    }

}
