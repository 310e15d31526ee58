package uk.co.mivotor.utils.ui.dnd;

import java.io.File;
import java.util.List;
import java.util.Optional;

import javafx.scene.Scene;
import javafx.scene.input.TransferMode;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class handles drag and drop of files on the application scene
 */
public class DragAndDropHandler {

	private static final Logger logger = LogManager.getLogger(DragAndDropHandler.class.getName());

	// provides the list of handlers for drag and drop files
	private final DragAndDropHandlerStrategy strategy;

	/**
	 * Constructor
	 * @param strategy		the strategy for drag and drop file handling
	 * @param scene			the scene for which drag and drop is enabled
	 */
	public DragAndDropHandler(final DragAndDropHandlerStrategy strategy, final Scene scene) {
		this.strategy = strategy;

		// set up drag over handler
		scene.setOnDragOver(event -> {
			List<File> files = event.getDragboard().getFiles();
			// While the strategy is not ready no transfer mode is accepted, so the drop is refused
			// and the drop handler does not fire.
			if (strategy.ready() && !files.isEmpty()) {
				// Only the first dragged file is checked, so dragging several files is accepted or
				// refused by the first one alone.
				Optional<DragAndDropFileHandler> handler = findHandler(files.get(0));
				// check whether a handler can accept a dragged file
				if (handler.isPresent()) event.acceptTransferModes(TransferMode.COPY_OR_MOVE);
			}
			// Consumed even when refused, so parent handlers never see the drag.
			event.consume();
		});

		// set up drag drop handler
		scene.setOnDragDropped(event -> {
			List<File> files = event.getDragboard().getFiles();
			// The drop does not re-check ready(); it relies on the drag-over having refused the
			// drop when not ready.
			if (!files.isEmpty()) handleFile(files.get(0));
			event.consume();
		});
	}

	/**
	 * Handles a file that has been dragged onto the scene
	 * @param file		the file to handle
	 */
	public void handleFile(final File file) {
		// find a suitable file handler
		Optional<DragAndDropFileHandler> handler = findHandler(file);
		// A file no handler accepts is ignored silently, with nothing logged.
		if (handler.isPresent()) {
			logger.info(() -> "File dropped in " + file.getName());
			handler.get().handle(file);
		}
	}

	/**
	 * Finds a suitable file handler for the file
	 * @param file      the file to find a handler for
	 * @return			an optionally returned file handler
	 */
	private Optional<DragAndDropFileHandler> findHandler(final File file) {
		// Handler order matters: the first in the strategy's list that accepts the file wins, even
		// if later ones could too.
		return strategy.getFileHandlers().stream()
				.filter(h -> h.canHandle(file))
				.findFirst();
	}

}
