package uk.co.mivotor.analyser.project.fileimporter;

import java.io.File;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Resting state of the importer; starting an import from here moves to the importing-files state.
 */
public class FileImporterIdleState extends AbstractImportState {

	private static final Logger logger
	= LogManager.getLogger(FileImporterIdleState.class);

	public FileImporterIdleState(ImporterContext context) {
		super("FileImporterIdleState", context);
	}

	@Override
	public void enter() {
		id1162298492_2.id453105914()
			.id1162298492();
	}

	@Override
	public final void importFiles(List<File> files) {
		logger.info("FileImporterIdleState.importFiles");
		// The new state is installed before the file list is handed over, so work triggered by the
		// hand-over runs under it.
		id1260881473 importingFilesState
		= new id1260881473(id1162298492_2);
		id1162298492(importingFilesState);
		id1162298492_2.id453105914()
			.id1162298492(importingFilesState);
		id1162298492_2.id1162298492()
			.id1162298492(id1162298492_2.id453105914());
		id1162298492_2.id453105914()
			.id1162298492(files);
	}

	/**
	 * Dialog buttons are ignored while idle.
	 */
	@Override
	public final void onDialogButton(DialogButton button) {
	}
}
