/*
 * Wires desktop integration at startup by registering a handler for files with the DB and NORMAL
 * spider extensions. It then installs the menu setup with the menu bar, tools menu, crawl
 * controller and the refreshAnalysis callback.
 */
package seo.spider.ui;

import java.util.Arrays;

import javafx.application.Platform;
import seo.spider.ui.menu.MainMenuBar;
import uk.co.mivotor.utils.ar.MacFileOpener;
import uk.co.mivotor.utils.ui.menu.MacMenuSetup;

public final class FileExportRunner
{

	public static void run(MainMenuBar menuBar, MainWindowController context)
	{
		// Register app file open handler
		final var fileSources = Arrays.asList(SpiderFileType.DB.getExtension(), SpiderFileType.NORMAL.getExtension());
		// The handler moves onto the JavaFX application thread with Platform.runLater before
		// calling openFile, and passes an empty completion callback.
		MacFileOpener.registerOpenFilesHandler(fileSources,
				event -> Platform.runLater(() -> context.openFile(event, () -> {}))
		);
		MacMenuSetup.install(menuBar.getMenuBar(), menuBar.getToolsMenu(), menuBar.getCrawlMenu().getController(), context::refreshAnalysis);
	}

}
