package uk.co.mivotor.ui.javafx.h;

import java.io.File;

import uk.co.mivotor.utils.utils.SizeFormatter;
import uk.co.mivotor.utils.z.FileHelper;

/**
 * The on-disk figures of a project folder shown in the open project dialog: when it last changed
 * and its total size, formatted for display.
 */
record ProjectSize(long lastModified, String displaySize) {

	/**
	 * Used for a project whose folder cannot be found: no date and no size are shown.
	 */
	static final ProjectSize UNKNOWN = new ProjectSize(0L, "");

	static ProjectSize of(final File folder) {
		// lastModified gives 0 for a folder that does not exist, the same date as UNKNOWN.
		return new ProjectSize(folder.lastModified(), SizeFormatter.format(FileHelper.sizeInBytes(folder)));
	}
}
