/*
 * Resting state of the importer: entering it clears the import listeners, dialog buttons are
 * ignored, and importFiles starts a new import by moving to UnpackingState.
 */
package uk.co.mivotor.analyser.project.fileimporter;

import java.io.File;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FileImporterIdleState extends AbstractImportState {

	private static final Logger logger
	= LogManager.getLogger(FileImporterIdleState.class);

	public FileImporterIdleState(ImporterContext context) {
		super("FileImporterIdleState", context);
	}

	@Override
	public void enter() {
		context.getImportListeners()
			.cleanUp();
	}

	@Override
	public final void importFiles(List<File> files) {
		logger.info("FileImporterIdleState.importFiles");
		UnpackingState importingFilesState
		= new UnpackingState(context);
		// The new state is made current and set as listener before unpack is called, so it is in
		// place from the start of unpacking.
		transitionTo(importingFilesState);
		context.getImportListeners()
			.setListener(importingFilesState);
		context.getProject()
			.updateStatus(context.getImportListeners());
		context.getImportListeners()
			.unpack(files);
	}

	@Override
	public final void onDialogButton(DialogButton button) {
	}
}
