package seo.spider.ui;

import com.sun.glass.ui.Application;

import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A class to set up a handler to respond to file-open events
 */
public class FileOpenHandler {
    static final Logger LOG = LogManager.getLogger(FileOpenHandler.class);

    /** Private constructor, as it's only a utility class */
    private FileOpenHandler() {
    }

    /**
     * Set up a handler for when the user opens a file with this application.
     * @param validFiles a list of all the files which this handler will apply to
     * @param onOpen called when the user has opened a file we want
     */
    public static void setOpenFileHandler(final List<String> validFiles, final Consumer<File> onOpen) {
        final Application application = Application.GetApplication();
        // The existing handler is passed to the new one, which lets events for other files reach
        // it, and each call wraps the handler once more.
        application.setEventHandler(new FileOpenEventHandler(application.getEventHandler(), validFiles, onOpen));
    }
}
