/*
 * Builds a JavaFX extension filter whose label appends the joined patterns to the description,
 * e.g. "Excel" with "*.xls", "*.xlsx" gives "Excel (*.xls, *.xlsx)".
 */
package uk.co.mivotor.utils.filechooser;

import javafx.stage.FileChooser.ExtensionFilter;

public final class ExtensionFilterFactory {

	public static ExtensionFilter create(final String description, final String... extensions) {
		final String extensionList = String.join(", ", extensions);

		return new ExtensionFilter(String.format("%s (%s)", description, extensionList), extensions);
	}

}
