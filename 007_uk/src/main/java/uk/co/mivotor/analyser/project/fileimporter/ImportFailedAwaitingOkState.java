package uk.co.mivotor.analyser.project.fileimporter;

/**
 * Import failed state, waiting for the user to press OK.
 */
public final class ImportFailedAwaitingOkState extends AbstractImportState {

    public ImportFailedAwaitingOkState(ImporterContext context) {
        super("ImportFailedAwaitingOk", context);
    }

    @Override
    public final void onDialogButton(DialogButton button) {
        if (button.equals(DialogButton.OK)) {
            FileImporterUtils.finishImport(context);
        }
    }

}
