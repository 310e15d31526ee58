package uk.co.mivotor.utils.ar;

import com.sun.glass.ui.Application;

import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Registers macOS file open handlers using com.sun.glass.ui.
 */
public final class MacFileOpener
{
	/**
	 * Shared with the handler class for its logging.
	 */
	static final Logger LOG = LogManager.getLogger(MacFileOpener.class);
	private MacFileOpener()
	{
	}
	
	
	/**
	 * Registers an open-files handler for the given file extensions with the macOS Glass application.
	 * Other application events are passed on to the previously installed handler.
	 *
	 * @param fileExtensions      the file extensions to handle
	 * @param callback the callback function to call when a file is opened
	 */
	public static void registerOpenFilesHandler (List<String> fileExtensions, Consumer<File> callback)
	{
		// Needs the Glass application to exist already; the handler in place now is kept and
		// receives every event except open-files.
		Application app = Application.GetApplication();
		var eventHandler = app.getEventHandler();
		app.setEventHandler(new OpenFilesEventHandler(eventHandler, fileExtensions, callback));
	}
}
