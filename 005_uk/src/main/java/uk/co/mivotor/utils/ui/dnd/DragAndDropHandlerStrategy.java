package uk.co.mivotor.utils.ui.dnd;

import java.util.List;

/**
 * This interface defines the methods that should be implemented by a handler for drag and drop file events
 */
public interface DragAndDropHandlerStrategy {

    /**
     * Returns the handlers available for dragged files
     * @return		returns the list of available files handlers (can be empty)
     */
    List<FileHandler> getFileHandlers();

    /**
     * Whether the implementing class is ready to deal with drag and drop events
     * @return		true if the implementing class is ready to deal with drag and drop events
     */
    boolean ready();

}
