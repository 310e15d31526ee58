package uk.co.mivotor.analyser.project.fileimporter;

public final class CheckForErrorsState
		extends AbstractImportState {

	public CheckForErrorsState(ImporterContext context) {
		super("CheckForErrorsState", context);
	}

	/**
	 * Shows the errors dialog; its supplier reads from the context each time it is called rather
	 * than capturing a value now.
	 */
	@Override
	public final void enter() {
		id1587673047 errorsDialog =
				new id1587673047(id1162298492_2);
		errorsDialog.id1162298492(
				FileImporterUtils.supplierFor(id1162298492_2));
	}

	@Override
	public final void cancel() {
		FileImporterUtils.finishImport(id1162298492_2);
	}
}
