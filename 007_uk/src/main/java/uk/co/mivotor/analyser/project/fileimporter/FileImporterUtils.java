package uk.co.mivotor.analyser.project.fileimporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stateless helpers shared across the file importer state machine states.
 */
public final class FileImporterUtils {

	/**
	 * Collects a de-duplicated list of source names from the files in the
	 * import context and the imported files recorded in the database, each
	 * taken in reverse order.
	 */
	public static List<String> collectSourceNames(ImporterContext context) {
		// LinkedHashSet keeps first-seen order while dropping repeated names, so context entries
		// outrank database rows.
		Set<String> names = new LinkedHashSet<>();
		List<LogFileData> files = context.getFileList().copyOfList();
		// Reverses the list returned by the context in place, so the caller's list order is
		// changed too.
		Collections.reverse(files);
		for (LogFileData e
				: files) {
			LogFileData entry = e;

			// Context names that are null or empty are skipped; database names only skip null, so
			// an empty name can come from there.
			if (entry.getImportEvent()
					.getSiteUrl() != null
					&& !entry.getImportEvent()
					.getSiteUrl()
					.isEmpty()) {
				names.add(entry.getImportEvent()
						.getSiteUrl());
			}
		}
		uk.co.mivotor.analyser.db.operations.ImportEventOperations dbOps
		= new uk.co.mivotor.analyser.db.operations
		.ImportEventOperations(context.getConnection());
		List<uk.co.mivotor.analyser.db.tables.ImportEvent> importedFiles
		= dbOps.getImportEvents();
		Collections.reverse(importedFiles);
		for (uk.co.mivotor.analyser.db.tables.ImportEvent 
		f : importedFiles) {
			uk.co.mivotor.analyser.db.tables.ImportEvent
			importedFile = f;

			if (importedFile.getSiteUrl() != null) {
				names.add(importedFile.getSiteUrl());
			}
		}
		// Copies into a new list so callers can modify it without affecting the set.
		return new ArrayList<>(names);
	}

	/** Completes the import and returns to the idle state. */
	static void finishImport(ImporterContext context) {
		context.getProject()
			.updateTables(context.getLogLines());
		// Finishing and cancelling both install a fresh idle state after notifying the same
		// target.
		context.changeState(new FileImporterIdleState(context));
	}

	/** Abandons the import and returns to the idle state. */
	static void cancelImport(ImporterContext context) {
		context.getProject()
			.refresh();
		context.changeState(new FileImporterIdleState(context));
	}

	public static SiteUrlSetter stringPairListener(
			ImporterContext context) {
		return (name, value) ->
		context.getState()
			.showDialog(
			name, value);
	}

	public static SiteProtocolListener objectPairListener(
			ImporterContext context) {
		return (name, value) ->
		context.getState()
			.userSetSiteProtocol(
			name, value);
	}

	static DialogButtonCallback dialogCallback(
			ImporterContext context) {
		return button -> context.getState()
				.onDialogButton(button);
	}

	static UserFormatListener pairListener(
			ImporterContext context) {
		return (name, value) ->
			context.getState()
				.showDialog(name, value);
	}

	static uk.co.mivotor.utils.r.VoidCall supplierFor(
			ImporterContext context) {
		return () -> context
				.getState()
				.cancel();
	}
}
