/*
 * Turns each file entry into at most one error or warning row, testing the licence limit, an
 * unpacking error, a discovery error and then the import event's line counters in a fixed
 * priority. The first rule that holds picks a method that fills an ImportFileError with a dialog
 * type, a translated title and detail, and help text; an entry matching none keeps NONE and mapAll
 * drops it. Only a partly read file yields a warning.
 */
package uk.co.mivotor.analyser.project.fileimporter;

import java.util.Collections;
import java.util.List;

import uk.co.mivotor.ui.a.Translations;
import uk.co.mivotor.utils.W.d.b.DialogType;

/**
 * Maps a list of processed import results to the list of rows to display in
 * the import results table.
 */
public final class ImportResultMapper {

	/**
	 * Keeps input order and drops rows by identity with NONE, which works because every other row
	 * is a new ImportFileError. Empty input gives an empty list, and a null element fails in
	 * mapEntry. Stream.toList makes the result unmodifiable.
	 */
	public static List<ImportFileError> mapAll(List<LogFileData> 
	detailedResults) {

		return detailedResults.stream()
				.map(ImportResultMapper::mapEntry)
				.filter(result -> result
						!= ImportFileError
						.NONE)
				.toList();
	}

	/**
	 * Rules are tried as an else-if chain, so an entry with several problems reports only the
	 * first; for example, a file over the licence limit that also failed to unpack is shown as a
	 * licence failure.
	 */
	private static ImportFileError mapEntry(
			LogFileData entry) {

		ImportFileError result
		= ImportFileError.NONE;

		if (entry.getImportEvent()
				.isLicenceLimitExceeded()) {
			result = failedToImport(entry);
		} else if (entry.getImportEvent()
				.hasUnpackingErrorDetail()) {
			result = unpackingError(entry);
		} else if (entry.getImportEvent()
				.hasFileDiscoverError()) {
			result = fileError(entry);
		} else if (isFilteredRow(
				entry.getImportEvent())) {
			// The next three predicates are mutually exclusive on the two counters and the one
			// checked by getNumIgnoredLines, so their order only matters against the rules before and
			// after them.
			result = noEventsFiltered(entry);
		} else if (isNotIncludedRow(
				entry.getImportEvent())) {
			result = noEventsNotIncluded(entry);
		} else if (isIncludedAndFilteredRow(
				entry.getImportEvent())) {
			result = noEventsIncludedAndFiltered(entry);
		} else if (isDuplicateRow(
				entry.getImportEvent())) {
			// Every rule above needs a zero duplicate count, so any entry with no processed lines
			// and a positive duplicate count lands here whatever its other counters are, e.g.
			// processed 0, duplicates 1, ignored 5.
			result = duplicateImport(entry);
		} else if (isUnreadableRow(
				entry.getImportEvent())) {
			// Reached only with processed, duplicate, filtered, skipped and ignored counts all
			// zero, since any nonzero one of those with no processed lines matches an earlier
			// rule; the error ratio must then be positive.
			result = unableToReadLines(entry);
		} else if (isPartiallyReadRow(
				entry.getImportEvent())) {
			result = notAllLinesRead(entry);
		}

		// Entries with processed lines and a zero error ratio, or with every counter and the ratio
		// at zero, match nothing and stay NONE.
		return result;
	}

	/**
	 * Uses the short constructor form: the title names the file, the detail is the licence-limit
	 * text, and the last argument is a translated content line built around a fixed link.
	 */
	private static ImportFileError failedToImport(LogFileData entry) {
		return new ImportFileError(
				entry,
				DialogType.ERROR,
				Translations.translate(
						"dialog.reportimporterror.failToImportFile",
						entry.getImportEvent()
							.getFileName()),
				Translations.translate(
						"dialog.reportimportwarn.licenceLimitExceeded"),
				Translations.translate(
						"dialog.reportimporterror.content",
						"https://www.vendor.example/privacy/"));
	}

	/**
	 * Takes the detail and help HTML straight from the unpacking error detail on the import event;
	 * the title is a fixed translation and does not name the file.
	 */
	private static ImportFileError unpackingError(
			LogFileData entry) {

		return new ImportFileError(
				entry,
				DialogType.ERROR,
				Translations.translate(
						"dialog.reportimportwarn.unpackingerror"),
				entry.getImportEvent()
					.getUnpackingErrorDetail()
					.mDetail,
				entry.getImportEvent()
					.getUnpackingErrorDetail()
					.mHelpLinkHtml);
	}

	private static ImportFileError fileError(LogFileData entry) {
		return new ImportFileError(
				entry,
				DialogType.ERROR,
				Translations.translate(
						"dialog.reportimporterror.failToImportFile",
						entry.getImportEvent()
							.getFileName()),
				entry.getImportEvent()
					.getFileDiscoverError().mDetail,
				true,
				Collections.emptyList(),
				entry.getImportEvent()
					.getFileDiscoverError().mHelpLinkHtml);
	}

	/**
	 * Matches isFilteredRow, where only ignored lines were counted; unlike the two no-events
	 * methods after it, it supplies a translated help link instead of null.
	 */
	private static ImportFileError noEventsFiltered(
			LogFileData entry) {

		return new ImportFileError(
				entry,
				DialogType.ERROR,
				Translations.translate(
						"dialog.reportimporterror.failToImportFile",
						entry.getImportEvent()
							.getFileName()),
				Translations.translate(
						"dialog.noeventsimported.title",
						Translations.translate(
								"dialog.noeventsimported.filtereduseragents")),
				true,
				Collections.emptyList(),
				Translations.translate(
						"dialog.reportimportwarn.helplink",
						"https://www.vendor.example/log-file-analyser/faq/#what-does-no-events-were-imported-no-events-match-the-selected-user-agents-mean"));
	}

	private static ImportFileError noEventsNotIncluded(
			LogFileData entry) {

		return new ImportFileError(
				entry,
				DialogType.ERROR,
				Translations.translate(
						"dialog.reportimporterror.failToImportFile",
						entry.getImportEvent()
							.getFileName()),
				Translations.translate(
						"dialog.noeventsimported.title",
						Translations.translate(
								"dialog.noeventsimported.notincluded")),
				true,
				Collections.emptyList(),
				null);
	}

	private static ImportFileError noEventsIncludedAndFiltered(
			LogFileData entry) {

		return new ImportFileError(
				entry,
				DialogType.ERROR,
				Translations.translate(
						"dialog.reportimporterror.failToImportFile",
						entry.getImportEvent()
							.getFileName()),
				Translations.translate(
						"dialog.noeventsimported.title",
						Translations.translate(
								"dialog.noeventsimported.notincludeandfiltereduseragents")),
				true,
				Collections.emptyList(),
				null);
	}

	private static ImportFileError duplicateImport(LogFileData entry) {
		return new ImportFileError(
				entry,
				DialogType.ERROR,
				Translations.translate(
						"dialog.reportimporterror.failToImportFile",
						entry.getImportEvent()
							.getFileName()),
				Translations.translate(
						"dialog.noeventsimported.title",
						Translations.translate(
								"dialog.noeventsimported.duplicateimport")),
				true,
				Collections.emptyList(),
				null);
	}

	/**
	 * Fills the x-of-y message with the event's error count and total line count, and passes the
	 * event's own error list rather than the empty one used by the no-events rows.
	 */
	private static ImportFileError unableToReadLines(
			LogFileData entry) {

		return new ImportFileError(
				entry,
				DialogType.ERROR,
				Translations.translate(
						"dialog.reportimporterror.failToImportFile",
						entry.getImportEvent()
							.getFileName()),
				Translations.translate(
						"dialog.reportimporterror.unableToReadXofYlines",
						entry.getImportEvent()
							.getNumErrors(),
						entry.getImportEvent()
							.getTotalLines(),
						""),
				true,
				entry.getImportEvent()
					.getErrors(),
				Translations.translate(
						"dialog.reportimporterror.content",
						"https://www.vendor.example/privacy/"));
	}

	/**
	 * Built like unableToReadLines but with the WARNING type and a notAllLinesRead title; e.g. 900
	 * processed lines with a positive error ratio gives this row.
	 */
	private static ImportFileError notAllLinesRead(
			LogFileData entry) {

		return new ImportFileError(
				entry,
				DialogType.WARNING,
				Translations.translate(
						"dialog.reportimportwarn.notAllLinesRead",
						entry.getImportEvent()
							.getFileName()),
				Translations.translate(
						"dialog.reportimporterror.unableToReadXofYlines",
						entry.getImportEvent()
							.getNumErrors(),
						entry.getImportEvent()
							.getTotalLines()),
				true,
				entry.getImportEvent()
					.getErrors(),
				Translations.translate(
						"dialog.reportimporterror.content",
						"https://www.vendor.example/privacy/"));
	}

	/**
	 * E.g. processed 0, filtered 0, skipped 0, duplicates 0, ignored 4 matches; the same with
	 * skipped 1 does not, and goes to isIncludedAndFilteredRow.
	 */
	private static boolean isFilteredRow(
			uk.co.mivotor.analyser.db
			.tables.ImportEvent importedFile) {

		// All counters zero except the one checked by getNumIgnoredLines, which must be positive.
		return importedFile.getNumProcessedLines() == 0
				&& importedFile.getNumFiltered() == 0
				&& importedFile.getNumSkipped() == 0
				&& importedFile.getNumDuplicates() == 0
				&& importedFile.getNumIgnoredLines() > 0;
	}

	private static boolean isNotIncludedRow(
			uk.co.mivotor.analyser.db
			.tables.ImportEvent importedFile) {

		// Requires the getNumIgnoredLines count to be zero and at least one of the two other counters to
		// be positive.
		return importedFile.getNumProcessedLines() == 0
				&& importedFile.getNumIgnoredLines() == 0
				&& importedFile.getNumDuplicates() == 0
				&& (importedFile.getNumSkipped() > 0
						|| importedFile.getNumFiltered() > 0);
	}

	/**
	 * Tested after isNotIncludedRow in mapEntry; e.g. processed 0, filtered 3, ignored 2 fails
	 * both earlier rules (filtered nonzero, then ignored nonzero) and matches here.
	 */
	private static boolean isIncludedAndFilteredRow(
			uk.co.mivotor.analyser.db
			.tables.ImportEvent importedFile) {

		// Same as the previous rule except the getNumIgnoredLines count must also be positive.
		return importedFile.getNumProcessedLines() == 0
				&& importedFile.getNumDuplicates() == 0
				&& (importedFile.getNumFiltered() > 0
						|| importedFile.getNumSkipped() > 0)
				&& importedFile.getNumIgnoredLines() > 0;
	}

	private static boolean isDuplicateRow(
			uk.co.mivotor.analyser.db
			.tables.ImportEvent importedFile) {

		return importedFile.getNumProcessedLines() == 0
				&& importedFile.getNumDuplicates() > 0;
	}

	/**
	 * Also true for entries the three counter rules and isDuplicateRow would catch, so it depends
	 * on running after them in mapEntry.
	 */
	private static boolean isUnreadableRow(
			uk.co.mivotor.analyser.db
			.tables.ImportEvent importedFile) {

		return importedFile.getNumProcessedLines() == 0
				&& importedFile.getErrorRatio() > 0.0;
	}

	private static boolean isPartiallyReadRow(
			uk.co.mivotor.analyser.db
			.tables.ImportEvent importedFile) {

		// Differs from isUnreadableRow only in requiring a positive getNumProcessedLines count, which makes
		// this a warning rather than an error.
		return importedFile.getNumProcessedLines() > 0
				&& importedFile.getErrorRatio() > 0.0;
	}
}
