/*
 * A project listener that drives a cancellable, determinate progress dialog through a URL data
 * import, calling the dialog directly on the calling thread. onDataUpdate attaches the cancellable
 * and shows the dialog, and onMessage updates it. onImport closes the dialog, asks the user to
 * choose among the offered buttons and passes the choice back through the callback. onColumns
 * treats the arrival of column metadata as the end of the import: it closes the dialog and then
 * runs the completion callback.
 */
package uk.co.mivotor.ui.javafx;

import java.util.List;

import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import uk.co.mivotor.analyser.column.ColumnMetaDataList;

public class UrlDataImportListener implements
    uk.co.mivotor.analyser.project.ProjectListener
{
    private static final Logger LOG = LogManager.getLogger(UrlDataImportListener.class);
    private final uk.co.mivotor.utils.W.d.i.ProgressDialog progressDialog;
    private final Window owner;
    private final uk.co.mivotor.utils.r.VoidCall onComplete;

    public UrlDataImportListener(final Window parent, final uk.co.mivotor.utils.r.VoidCall onImportComplete) {
        progressDialog = new uk.co.mivotor.utils.W.d.i.ProgressDialog(parent,
            uk.co.mivotor.ui.a.Translations.translate("importingurldata"),
            uk.co.mivotor.utils.W.d.i.ProgressOption.CANCELLABLE,
            uk.co.mivotor.utils.W.d.i.ProgressOption.DETERMINATE);
        owner = parent;
        onComplete = onImportComplete;
    }

    @Override
    public final void onImport(final uk.co.mivotor.utils.W.d.b.DialogType type,
                                  final String title,
                                  final String message,
                                  final List<uk.co.mivotor.analyser.project.fileimporter.DialogButton> options,
                                  final uk.co.mivotor.analyser.project.fileimporter.DialogButtonCallback callback)
    {
        // The progress dialog is closed before the choice dialog opens. ChoiceDialog.choose
        // returns the selected button, which is handed straight to the importer's callback.
        progressDialog.close();

        callback.userSelectedDialogButton(
            uk.co.mivotor.ui.javafx.h.ChoiceDialog.choose(owner, type, title, message, options));
    }

    @Override
    public final void onDataUpdate(final uk.co.mivotor.utils.utils.Cancellable progress) {
        progressDialog.setCancellable(progress);
        // The dialog starts with an empty progress message until onMessage supplies one.
        progressDialog.show(new uk.co.mivotor.utils.utils.Progress(""));
    }

    @Override
    public final void onMessage(final uk.co.mivotor.utils.utils.Progress message) {
        progressDialog.updateProgress(message);
    }

    @Override
    public final void onColumns(final ColumnMetaDataList columnMetaData,
                                  final int totalLines)
    {
        LOG.info("UrlData fileImportCompleted");
        progressDialog.close();
        // The completion callback runs after the dialog is closed.
        onComplete.call();
    }
}
