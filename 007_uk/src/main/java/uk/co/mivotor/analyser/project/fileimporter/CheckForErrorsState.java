/*
 * On entry runs an ImportPreflight whose callback calls the current state's cancel; here cancel
 * finishes the import and returns to idle.
 */
package uk.co.mivotor.analyser.project.fileimporter;

public final class CheckForErrorsState
		extends AbstractImportState {

	public CheckForErrorsState(ImporterContext context) {
		super("CheckForErrorsState", context);
	}

	@Override
	public final void enter() {
		ImportPreflight errorsDialog =
				new ImportPreflight(context);
		errorsDialog.run(
				FileImporterUtils.supplierFor(context));
	}

	@Override
	public final void cancel() {
		FileImporterUtils.finishImport(context);
	}
}
