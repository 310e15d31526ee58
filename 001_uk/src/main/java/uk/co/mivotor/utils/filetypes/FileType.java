/*
 * Lists spreadsheet file kinds, pairing each with its extension, a file-chooser filter and a
 * function that picks a save target from a SaveTargets instance. Lookups lead from an extension or
 * a chosen filter back to a constant, and importWith hands a SaveTargets to the stored function.
 * The filters are built once, when the enum is initialised. Google Sheets is left out of the
 * filters offered for selection.
 */
package uk.co.mivotor.utils.filetypes;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

import javafx.stage.FileChooser.ExtensionFilter;

import uk.co.mivotor.utils.filechooser.ExtensionFilterFactory;
import uk.co.mivotor.utils.filechooser.FileFilters;
import uk.co.mivotor.utils.messages.UiStrings;
import uk.co.mivotor.utils.savelocation.SaveTarget;
import uk.co.mivotor.utils.savelocation.SaveTargets;

public enum FileType {
	CSV("csv", FileFilters.csv(), SaveTargets::getLocalTarget),
	XLSX("xlsx", ExtensionFilterFactory.create(UiStrings.translate("file.extension.excelworkbook"), "*.xlsx"), SaveTargets::getLocalTarget),
	XLS("xls", ExtensionFilterFactory.create(UiStrings.translate("file.extension.oldexcelworkbook"), "*.xls"), SaveTargets::getLocalTarget),
	/**
	 * Only this constant picks the drive target; the other three pick the local one.
	 */
	GSHEET("gsheet", ExtensionFilterFactory.create(UiStrings.translate("file.extension.googlesheets"), "*.gsheet"), SaveTargets::getDriveTarget);

	private final String extension;
	private final ExtensionFilter filter;
	/**
	 * Picks which SaveTarget to use from a SaveTargets instance; importWith applies it.
	 */
	private final Function<SaveTargets, SaveTarget> importer;

	FileType(final String extension, final ExtensionFilter filter, final Function<SaveTargets, SaveTarget> importer) {
		this.extension = extension;
		this.filter = filter;
		this.importer  = importer;
	}

	public static Optional<FileType> fromExtension(final String extension) {
		Optional<FileType> result = Optional.empty();

		if (extension != null && !extension.isEmpty()) {
			// Matching ignores case, so "XLSX" finds XLSX. Null or empty input returns empty
			// without scanning the constants.
			result = Arrays.stream(values()).filter(type -> type.getExtension().equalsIgnoreCase(extension)).findFirst();
		}

		return result;
	}

	public static Optional<FileType> fromFilter(final ExtensionFilter filter) {
		Optional<FileType> result = Optional.empty();

		if (filter != null) {
			result = Arrays.stream(values()).filter(type -> type.getFilter().equals(filter)).findFirst();
		}

		return result;
	}

	public static List<FileType> getAll() {
		return Arrays.asList(values());
	}

	public static List<ExtensionFilter> getSelectableFilters() {
		// Drops GSHEET, so the list holds the CSV, XLSX and XLS filters in declaration order.
		return Arrays.stream(values()).filter(type -> !type.isGoogleSheet()).toList().stream().map(FileType::getFilter).toList();
	}

	public final SaveTarget importWith(final SaveTargets targets) {
		return importer.apply(targets);
	}

	public final String getExtension() {
		return extension;
	}

	public final ExtensionFilter getFilter() {
		return filter;
	}

	public final boolean isGoogleSheet() {
		return this == GSHEET;
	}
}
