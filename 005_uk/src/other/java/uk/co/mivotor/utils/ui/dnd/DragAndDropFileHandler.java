/*
 * Contract for drop handlers: canHandle tests a file, and handle processes it.
 */
package uk.co.mivotor.utils.ui.dnd;

import java.io.File;

public interface DragAndDropFileHandler {

	void handle(File file);

	boolean canHandle(File file);

}
