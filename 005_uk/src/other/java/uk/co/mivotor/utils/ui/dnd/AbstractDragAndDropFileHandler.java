/*
 * Base drop handler that accepts files by extension and leaves the handling itself to subclasses.
 */
package uk.co.mivotor.utils.ui.dnd;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

public abstract class AbstractDragAndDropFileHandler implements DragAndDropFileHandler {

	private final String fileExtension;

	protected AbstractDragAndDropFileHandler(final String fileExtension) {
		this.fileExtension = fileExtension;
	}

	@Override
	public boolean canHandle(final File file) {
		// Exact, case-sensitive match on the extension without its dot: "csv" accepts data.csv but
		// not DATA.CSV.
		return fileExtension.equals(FilenameUtils.getExtension(file.getName()));
	}

}
