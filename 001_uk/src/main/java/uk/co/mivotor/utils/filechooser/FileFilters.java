/*
 * Supplies extension filters for CSV, text and Excel files, each labelled with a translated
 * description through the shared factory, which builds a new filter on every call.
 */
package uk.co.mivotor.utils.filechooser;

import javafx.stage.FileChooser.ExtensionFilter;

import uk.co.mivotor.utils.messages.UiStrings;

public final class FileFilters {

	public static ExtensionFilter csv() {
		return ExtensionFilterFactory.create(UiStrings.translate("file.extension.csv"), "*.csv");
	}

	public static ExtensionFilter txt() {
		return ExtensionFilterFactory.create(UiStrings.translate("file.extension.txt"), "*.txt");
	}

	public static ExtensionFilter excel() {
		// Both Excel patterns share one filter, so the label reads as the description followed by
		// "(*.xls, *.xlsx)".
		return ExtensionFilterFactory.create(UiStrings.translate("file.extension.excel"), "*.xls", "*.xlsx");
	}
}
